package com.welnoria.app.model.update;

import java.util.List;
import java.util.Map;

/**
 * Line-ups for a match: host and away each hold one team's players.
 */
public class MatchBattle {

    private int code;
    private String message;
    private Battle host;
    private Battle away;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Battle getHost() {
        return host;
    }

    public void setHost(Battle host) {
        this.host = host;
    }

    public Battle getAway() {
        return away;
    }

    public void setAway(Battle away) {
        this.away = away;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing MatchBattle instance.
     */
    public class Battle {
        private int tid;
        private String tname;
        /**
         * Maps a group key to that group's players. It may be null if absent.
         */
        private Map<String, List<Player>> first;
        /**
         * A flat list of players, kept apart from the grouped map in first.
         */
        private List<Player> second;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public Map<String, List<Player>> getFirst() {
            return first;
        }

        public void setFirst(Map<String, List<Player>> first) {
            this.first = first;
        }

        public List<Player> getSecond() {
            return second;
        }

        public void setSecond(List<Player> second) {
            this.second = second;
        }

        @Override
        public String toString() {
            return "Battle [tid=" + tid + ", tname=" + tname + ", first=" + first + ", second=" + second + "]";
        }
    }

    @Override
    public String toString() {
        return "MatchBattle [code=" + code + ", message=" + message + ", host=" + host + ", away=" + away + "]";
    }
}
