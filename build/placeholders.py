#!/usr/bin/python3
"""Placeholder art for the buttons in src/main/res/drawable that have no word of their own.

The app's art is missing; each picture is a plain solid shape (DEVELOPERS.md). A placeholder that is
the only content of a tappable control (an ImageView or ImageButton that the code makes clickable,
a tab icon with no label beside it) carries a short word for what the control does, in the app's
language; the states of one control (the items of a selector in res/drawable, or the pictures that
the code sets in turn) keep different colours. Placeholders that only decorate stay plain shapes
and are not listed here. Where one picture serves several controls, its word fits the button that
has no label.

Run it after changing the table below (Debian's Pillow and a CJK font, for this run only):
    apt-get install -y python3-pil fonts-wqy-microhei && /usr/bin/python3 build/placeholders.py
"""
import os

from PIL import Image, ImageDraw, ImageFont

FONT = "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc"
DRAWABLE = os.path.join(os.path.dirname(__file__), "..", "src", "main", "res", "drawable")

# The app's colours (res/values/colors.xml) and the greys the placeholders already use.
WHITE, BLUE, RED, GREEN, ORANGE = "#FFFFFF", "#2D8CE0", "#E8483B", "#3AAA5C", "#FF8A00"
GREY, LIGHT_GREY, DARK_GREY, TAB_GREY, PALE = "#B0B0B0", "#C8C8C8", "#888888", "#A0A0A0", "#EEEEEE"
YELLOW, DARK_TEXT = "#FFC107", "#333333"

# One row per control: its pictures (drawable name, word, fill), then the font size in px (mdpi,
# so px = dp) and, if the picture keeps a size of its own, that size. Buttons on the blue top bar
# are white with blue words and edge. A picture without a size gets a pill that fits the longest
# word of its control, the same for all its states. "\n" breaks a word into lines.
CONTROLS = [
    # top bars (48dp boxes)
    ([("icon_back", "返回", WHITE)], 12),
    ([("icon_favourite_normal", "收藏", WHITE), ("icon_favourite_selected", "已收藏", ORANGE)], 12),
    ([("icon_share", "分享", WHITE)], 12),
    ([("icon_commit", "完成", WHITE)], 12),
    ([("icon_edit", "编辑", WHITE)], 12),
    ([("icon_refresh", "刷新", WHITE)], 12),
    ([("icon_settings", "设置", WHITE)], 12),
    ([("icon_favor_add_normal", "关注", WHITE), ("icon_favor_add_selected", "已关注", GREY)], 12),
    ([("icon_user_message", "私信", GREEN)], 12),
    ([("icon_write_post", "发帖", WHITE)], 12),
    ([("icon_close", "关闭", DARK_GREY)], 10),
    # home: the write button in the tab bar has no label; the "@" button of the write page
    # shares the user tab's pictures
    ([("icon_publish_post", "发帖", WHITE)], 12),
    ([("icon_user_normal", "用户", TAB_GREY), ("icon_user_selected", "用户", BLUE)], 10, (26, 26)),
    # post page: bottom bar, reply bar
    ([("icon_top_normal", "置顶", GREY), ("icon_top_selected", "已置顶", RED)], 11),
    ([("icon_cream_normal", "加精", GREY), ("icon_cream_selected", "已加精", ORANGE)], 11),
    ([("icon_praise_normal", "赞", GREY), ("icon_praise_selected", "已赞", RED)], 11),
    ([("icon_delete", "删除", RED)], 11),
    ([("icon_report_normal", "举报", GREY)], 11),
    ([("icon_post_expression_normal", "表情", TAB_GREY), ("icon_post_expression_pressed", "表情", BLUE)], 12),
    ([("icon_post_pic_normal", "图片", TAB_GREY), ("icon_post_pic_pressed", "图片", BLUE)], 12),
    # write page, vote, album, lists, search, login
    ([("icon_tag", "话题", BLUE)], 11),
    ([("icon_write_vote", "投票", GREEN)], 12),
    ([("icon_write_select_close", "关闭", DARK_GREY)], 12, (40, 40)),
    ([("icon_post_add_pic", "添加", PALE)], 20, (80, 80)),
    ([("album_picture_unselected", "选择", GREY), ("album_pictures_selected", "已选", BLUE)], 11),
    ([("icon_association_delete", "删除", RED)], 11),
    ([("icon_triangle", "更多", LIGHT_GREY)], 11),
    ([("icon_search", "搜索", GREY)], 11),
    ([("icon_search_delete", "清除", LIGHT_GREY)], 11),
    ([("icon_login_qq", "QQ", BLUE)], 12, (40, 40)),
    ([("icon_login_wechat", "微信", GREEN)], 12, (40, 40)),
    ([("icon_login_weibo", "微博", RED)], 12, (40, 40)),
    # user centre: the golds' points rules
    ([("icon_help", "规则", GREY)], 11),
    # camera and crop
    ([("icon_camera_flash_off", "闪光\n关闭", GREY), ("icon_camera_flash_on", "闪光\n打开", YELLOW),
      ("icon_camera_flash_auto", "闪光\n自动", ORANGE)], 11),
    ([("icon_fliter_off", "滤镜", GREY), ("icon_fliter_on", "滤镜", BLUE)], 11),
    ([("icon_template_off", "模板", GREY), ("icon_template_on", "模板", BLUE)], 11),
    # version B's title bar, and version A's on its register screen
    ([("btn_back", "返回", WHITE)], 12),
    ([("app_left", "返回", WHITE)], 12),
    # a team's page and a league's page: follow; a team's standpoints: write one
    ([("bth_collect_default", "关注", WHITE), ("bth_collect_collected", "已关注", GREY)], 12),
    # version B: the gold shop's points rules
    ([("btn_money_resolve", "规则", WHITE)], 12),
    # version B: an activity page's share button
    ([("btn_share", "分享", WHITE)], 12),
    # version B's photo viewer: save the shown picture
    ([("img_save", "保存", WHITE)], 12),
    # match page (version B): the header's follow and support buttons, the live tab's buttons
    ([("btn_collect", "收藏", WHITE), ("btn_collect_on", "已收藏", ORANGE)], 12),
    ([("support_left", "支持", WHITE), ("support_left_on", "已支持", RED), ("support_right", "支持", WHITE),
      ("support_right_on", "已支持", RED)], 11),
    ([("btn_match_refresh", "刷新", BLUE)], 12),
    ([("btn_shake", "摇一摇", ORANGE)], 12),
    # version B's standpoints: a standpoint's top bar and its support and oppose buttons, a square's
    # sort button, the lists' write button, the vote editor's add button, a team's follow button
    ([("icon_white_selected", "排序", WHITE)], 12),
    ([("support_default", "支持", GREY), ("support_press", "已支持", BLUE)], 12, (50, 50)),
    ([("unsupport_default", "反对", GREY), ("unsupport_press", "已反对", ORANGE)], 12, (50, 50)),
    ([("write_post_bg", "写态度", BLUE)], 12, (56, 56)),
    ([("icon_vote_add", "添加选项", GREEN)], 12),
    ([("btn_add_attention_on", "加关注", BLUE)], 12),
    # version A's home: the top bar's personal and search buttons, the tab bar's two tabs
    ([("btn_personal", "我的", WHITE)], 12),
    ([("btn_search", "搜索", WHITE)], 12),
    ([("tab_taidu_default", "态度", TAB_GREY), ("tab_taidu_focused", "态度", BLUE)], 14),
    ([("tab_match_default", "赛事", TAB_GREY), ("tab_match_focused", "赛事", BLUE)], 14),
]

PAD = 4


def ink(fill):
    """Blue words on white; dark words on light colours, white words on the others."""
    if fill == WHITE:
        return BLUE
    r, g, b = (int(fill[i:i + 2], 16) / 255 for i in (1, 3, 5))
    return DARK_TEXT if 0.2126 * r ** 2.2 + 0.7152 * g ** 2.2 + 0.0722 * b ** 2.2 > 0.3 else WHITE


def pill_size(words, font):
    box = ImageDraw.Draw(Image.new("RGBA", (1, 1)))
    bounds = [box.multiline_textbbox((0, 0), w, font=font, spacing=1) for w in words]
    width = max(b[2] - b[0] for b in bounds) + 2 * PAD
    height = max(b[3] - b[1] for b in bounds) + 2 * PAD
    return width, max(height, font.size + 2 * PAD)


def draw(name, word, fill, size, font):
    width, height = size
    image = Image.new("RGBA", size, (0, 0, 0, 0))
    pen = ImageDraw.Draw(image)
    pen.rounded_rectangle((0, 0, width - 1, height - 1), radius=min(width, height) // 2 if "\n" not in word
                          else PAD * 2, fill=fill, outline=BLUE if fill == WHITE else None)
    pen.multiline_text((width / 2, height / 2), word, font=font, fill=ink(fill), anchor="mm", align="center",
                       spacing=1)
    # Sixteen colours keep the edges of the words smooth and the files small.
    image.quantize(colors=16, method=Image.Quantize.FASTOCTREE).save(os.path.join(DRAWABLE, name + ".png"),
                                                                     optimize=True)


def main():
    for row in CONTROLS:
        states, font_size = row[0], row[1]
        font = ImageFont.truetype(FONT, font_size)
        size = row[2] if len(row) > 2 else pill_size([word for _, word, _ in states], font)
        for name, word, fill in states:
            draw(name, word, fill, size, font)


if __name__ == "__main__":
    main()
