package com.welnoria.app.activity.post;

public interface OnEmojiItemClickListener {
    /**
     * position is the index within one page (0 to 7). emoji is the value of Emoji.getEmoji().
     */
    void onItemClick(int position, String emoji);
}
