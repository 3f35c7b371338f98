package com.welnoria.app.model;

/**
 * No SerializedName is used here, so with name-based parsers such as Gson each field binds to the
 * key of the same name, underscores included. Renaming a field changes the key it reads.
 */
public class JPushMessage{

    /**
     * Content is a non-static, package-private inner class. Creating one needs an enclosing
     * JPushMessage, and code outside this package cannot name the type that getM_content returns.
     */
    class Content{
        private Extras n_extras;
        private String n_content;
        private String n_title;
        /**
         * This n_flag and ad_t are separate from the top-level fields of the same names.
         */
        private String n_flag;
        private String ad_t;
 
        public Extras getN_extras(){
            return (this.n_extras);
        } 
 
        public void setN_extras(Extras n_extras){
            this.n_extras = n_extras; 
        } 
        public String getN_content() {
            return n_content;
        } 
 
        public void setN_content(String n_content) {
            this.n_content = n_content; 
        } 
        public String getN_title() {
            return n_title;
        } 
 
        public void setN_title(String n_title) {
            this.n_title = n_title; 
        } 
        public String getN_flag(){
            return (this.n_flag);
        } 

        public void setN_flag(String n_flag){
            this.n_flag = n_flag; 
        } 
        public String getAd_t(){
            return (this.ad_t);
        } 

        public void setAd_t(String ad_t){
            this.ad_t = ad_t; 
        }

        /**
         * Extras has no toString of its own, so n_extras prints in Object's default form.
         */
        @Override
        public String toString() {
            return "Content [n_extras=" + n_extras + ", n_content="
                            + n_content + ", n_title=" + n_title + ", n_flag="
                            + n_flag + ", ad_t=" + ad_t + "]";
        }
        /**
         * Extras is also an inner class, so each instance needs an enclosing Content.
         */
        class Extras{
            private String url;
 
            public String getUrl(){
                return (this.url);
            } 
 
            public void setUrl(String url){
                this.url = url; 
            }
    
        }
    }

    private String n_builder_id;
    private String ad_id;
    private String n_only;
    private String n_flag;
    private Content m_content;
    private String ad_t;
    private String show_type;
 
    public String getN_builder_id() {
        return n_builder_id;
    }
 
    public void setN_builder_id(String n_builder_id) {
        this.n_builder_id = n_builder_id; 
    } 
 
    public String getAd_id() {
        return ad_id;
    } 
 
    public void setAd_id(String ad_id) {
        this.ad_id = ad_id; 
    } 
    public String getN_only() {
        return n_only;
    } 
 
    public void setN_only(String n_only) {
        this.n_only = n_only; 
    } 
    public Content getM_content(){
        return (this.m_content);
    } 
 
    public void setM_content(Content m_content){
        this.m_content = m_content; 
    } 
    public String getN_flag(){
        return (this.n_flag);
    } 
 
    public void setN_flag(String n_flag){
        this.n_flag = n_flag; 
    } 
    public String getAd_t(){
        return (this.ad_t);
    } 
 
    public void setAd_t(String ad_t){
        this.ad_t = ad_t; 
    } 
    public String getShow_type(){
        return (this.show_type);
    } 
 
    public void setShow_type(String show_type){
        this.show_type = show_type; 
    }
}
