/*
 * Holds one match as a flat record. It has fields for the fixture, a state and a time, then two
 * parallel blocks of fields for the first and second team, plus the match's posts. Every field is
 * set and read through plain accessors with no checks, so each value is exactly what the caller or
 * the deserializer stored. toString lists every field, so one call can log a whole record.
 */
package com.welnoria.app.model.update;

import com.welnoria.app.model.Match.Wave;
import com.welnoria.app.model.Post;
import java.util.List;

public class Match {
    private long id;// 比赛id
    private String league; // 联赛名称
    private String round;// 比赛轮次
    private String group; // 小组
    private long time; // 比赛时间
    private int state; // 比赛状态
    /**
     * A single int kept apart from the per-team wave lists; nothing in this class ties it to their
     * sizes.
     */
    private int wave;
    /**
     * Match-level count kept apart from team_favorer1 and team_favorer2; nothing here keeps it
     * equal to their sum.
     */
    private int favorer;

    private long team_id1; // 比赛的队伍id
    private String team_name1;// 比赛的队伍name
    private String team_icon1;// 比赛的队伍icon
    /**
     * Held as a String, while team_score2 is an int, so the two scores need different handling
     * when compared or shown.
     */
    private String team_score1;// 比赛的队伍score
    private int team_favorer1;// 比赛的队伍点赞数
    /**
     * Wave is the nested type of the other Match class in com.welnoria.app.model. It is imported
     * by its full path because this class has the same simple name.
     */
    private List<Wave> team_wave1;

    private long team_id2; // 比赛的队伍id
    private String team_name2;// 比赛的队伍name
    private String team_icon2;// 比赛的队伍icon
    private int team_score2;// 比赛的队伍score
    private int team_favorer2;// 比赛的队伍点赞数
    /**
     * Same Wave type as team_wave1, and it can be null even when team_wave1 is set.
     */
    private List<Wave> team_wave2;

    /**
	 * 比赛海报
	 */
    private List<Post> posts;

    /**
     * Returns the stored list itself, so changes made through it are seen by this Match.
     */
    public List<Post> getPosts() {
        return posts;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLeague() {
        return league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTeam_id1() {
        return team_id1;
    }

    public void setTeam_id1(long team_id1) {
        this.team_id1 = team_id1;
    }

    public String getTeam_name1() {
        return team_name1;
    }

    public void setTeam_name1(String team_name1) {
        this.team_name1 = team_name1;
    }

    public String getTeam_icon1() {
        return team_icon1;
    }

    public void setTeam_icon1(String team_icon1) {
        this.team_icon1 = team_icon1;
    }

    /**
     * Returns text that has to be parsed before any arithmetic, unlike getTeam_score2.
     */
    public String getTeam_score1() {
        return team_score1;
    }

    public void setTeam_score1(String team_score1) {
        this.team_score1 = team_score1;
    }

    public long getTeam_id2() {
        return team_id2;
    }

    public void setTeam_id2(long team_id2) {
        this.team_id2 = team_id2;
    }

    public String getTeam_name2() {
        return team_name2;
    }

    public void setTeam_name2(String team_name2) {
        this.team_name2 = team_name2;
    }

    public String getTeam_icon2() {
        return team_icon2;
    }

    public void setTeam_icon2(String team_icon2) {
        this.team_icon2 = team_icon2;
    }

    /**
     * Returns an int that is 0 until set, while team one's String score is null until set.
     */
    public int getTeam_score2() {
        return team_score2;
    }

    public void setTeam_score2(int team_score2) {
        this.team_score2 = team_score2;
    }

    public int getWave() {
        return wave;
    }

    public void setWave(int wave) {
        this.wave = wave;
    }

    public int getFavorer() {
        return favorer;
    }

    public void setFavorer(int favorer) {
        this.favorer = favorer;
    }

    public int getTeam_favorer1() {
        return team_favorer1;
    }

    public void setTeam_favorer1(int team_favorer1) {
        this.team_favorer1 = team_favorer1;
    }

    public List<Wave> getTeam_wave1() {
        return team_wave1;
    }

    public void setTeam_wave1(List<Wave> team_wave1) {
        this.team_wave1 = team_wave1;
    }

    public int getTeam_favorer2() {
        return team_favorer2;
    }

    public void setTeam_favorer2(int team_favorer2) {
        this.team_favorer2 = team_favorer2;
    }

    public List<Wave> getTeam_wave2() {
        return team_wave2;
    }

    public void setTeam_wave2(List<Wave> team_wave2) {
        this.team_wave2 = team_wave2;
    }

    @Override
    public String toString() {
        // Labels the output MatchUpgrade rather than Match, which matters when searching logs, and
        // includes every field of the record.
        return "MatchUpgrade [id=" + id + ", league=" + league + ", round=" + round + ", group=" + group + ", time="
                + time + ", state=" + state + ", wave=" + wave + ", favorer=" + favorer + ", team_id1=" + team_id1
                + ", team_name1=" + team_name1 + ", team_icon1=" + team_icon1 + ", team_score1=" + team_score1
                + ", team_favorer1=" + team_favorer1 + ", team_wave1=" + team_wave1 + ", team_id2=" + team_id2
                + ", team_name2=" + team_name2 + ", team_icon2=" + team_icon2 + ", team_score2=" + team_score2
                + ", team_favorer2=" + team_favorer2 + ", team_wave2=" + team_wave2 + ", posts=" + posts + "]";
    }
}
