/*
 * Holds a response made of a status code, a message and a nested payload. The payload is a banner
 * count plus a list of GoldGoods, and toString prints the whole nested structure.
 */
package com.welnoria.app.model.update;

import com.welnoria.app.model.GoldGoods;
import java.util.List;

public class GoldGoodsWrapper {
    private int code;
    private String message;
    private DataExtra data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataExtra getData() {
        return data;
    }

    public void setData(DataExtra data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so building one in code needs an enclosing GoldGoodsWrapper, as in
     * wrapper.new DataExtra().
     */
    public class DataExtra {
        /**
         * Banner count taken from the payload as given; nothing here checks it against the size of
         * data.
         */
        private int bannerCount;
        private List<GoldGoods> data;

        public int getBannerCount() {
            return bannerCount;
        }

        public void setBannerCount(int bannerCount) {
            this.bannerCount = bannerCount;
        }

        public List<GoldGoods> getData() {
            return data;
        }

        public void setData(List<GoldGoods> data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "DataExtra [bannerCount=" + bannerCount + ", data=" + data + "]";
        }

    }

    @Override
    public String toString() {
        return "GoldGoodsWrapper [code=" + code + ", message=" + message + ", data=" + data + "]";
    }
}
