package com.welnoria.app.util;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.welnoria.app.R;
import com.welnoria.app.activity.search.SearchPostResultActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers: request parameters, url parameters, image sizes read from image urls of the form
 * "http://host/a.jpg?w=720&h=501", and the span text of posts.
 */
public class StringUtil {

	/** Horizontal margin in dp on each side of post content. */
	private static final int CONTENT_MARGIN_DP = 15;

	/** A topic is written "#name#" inside post text. */
	private static final Pattern TOPIC_PATTERN = Pattern.compile("#[^#\\n]+#");

	/**
	 * Called with the topic name (without the '#' marks) when a topic in the text is tapped.
	 */
	public interface OnTopicClickListener {
		void onTopicClick(View widget, String topic);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Turns single values into the multimap Ion's setBodyParameters takes: each value becomes a
	 * one-element list. A null map gives an empty one.
	 */
	public static Map<String, List<String>> buildParam(Map<String, String> kvs) {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		if (kvs != null) {
			for (Map.Entry<String, String> entry : kvs.entrySet()) {
				List<String> values = new ArrayList<String>(1);
				values.add(entry.getValue());
				params.put(entry.getKey(), values);
			}
		}
		return params;
	}

	/**
	 * The query of a url: "qiumiaction://attitude?id=12" gives "id=12"; no '?' gives null.
	 */
	public static String getUrlParam(String url) {
		if (url == null) {
			return null;
		}
		int index = url.indexOf('?');
		return index < 0 ? null : url.substring(index + 1);
	}

	/**
	 * The value of the first "name=value" pair: "id=12&x=1" gives "12"; no '=' gives null.
	 */
	public static String getUrlParamValue(String params) {
		if (params == null) {
			return null;
		}
		String first = params.split("&")[0];
		int index = first.indexOf('=');
		return index < 0 ? null : first.substring(index + 1);
	}

	/**
	 * The "name=value" pairs after the last '?', cut at the first '/': "a.jpg?w=720&h=501" gives
	 * {"w=720", "h=501"}. A url without '?' gives null.
	 */
	public static String[] getUrlParams(String url) {
		if (url == null || !url.contains("?")) {
			return null;
		}
		String param = url.substring(url.lastIndexOf('?') + 1);
		int slash = param.indexOf('/');
		if (slash >= 0) {
			param = param.substring(0, slash);
		}
		return param.length() == 0 ? null : param.split("&");
	}

	/**
	 * The number in a "name=number" pair, e.g. "w=720" gives 720; anything unreadable gives 0.
	 */
	public static float getUrlParamValues(String param) {
		if (param == null) {
			return 0;
		}
		int index = param.indexOf('=');
		try {
			return Float.parseFloat(param.substring(index + 1).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Width and height read from the url's w and h parameters, or null when either is missing or
	 * not positive.
	 */
	private static float[] getUrlImageSize(String url) {
		String[] params = getUrlParams(url);
		if (params == null) {
			return null;
		}
		float w = 0, h = 0;
		for (String p : params) {
			if (p.startsWith("w=")) {
				w = getUrlParamValues(p);
			} else if (p.startsWith("h=")) {
				h = getUrlParamValues(p);
			}
		}
		return (w > 0 && h > 0) ? new float[] { w, h } : null;
	}

	/** Screen width less the content margins on both sides. */
	private static int getContentWidth(Context context) {
		return DevUtil.getScreenWidth(context) - 2 * DisplayUtil.dip2px(context, CONTENT_MARGIN_DP);
	}

	/**
	 * Display size from the image's own size times scale, shrunk to the content width when wider.
	 * Returns null when the url carries no size.
	 */
	public static int[] getIamgeViewSizeByInstraicWidth(Context context, String url, float scale) {
		float[] size = getUrlImageSize(url);
		if (size == null) {
			return null;
		}
		float width = size[0] * scale;
		int maxWidth = getContentWidth(context);
		if (width > maxWidth) {
			width = maxWidth;
		}
		return new int[] { (int) width, (int) (width * size[1] / size[0]) };
	}

	/**
	 * Display size at the content width with the image's aspect ratio; without a size in the url
	 * the box is 4:3.
	 */
	public static int[] getIamgeViewSizeByWindowWidth(Context context, String url) {
		int width = getContentWidth(context);
		float[] size = getUrlImageSize(url);
		if (size == null) {
			return new int[] { width, width * 3 / 4 };
		}
		return new int[] { width, (int) (width * size[1] / size[0]) };
	}

	/**
	 * Display size at the image's own width, shrunk to the content width when wider; without a size
	 * in the url it is the same as getIamgeViewSizeByWindowWidth.
	 */
	public static int[] getIamgeViewSizeByWidth(Context context, String url) {
		int[] size = getIamgeViewSizeByInstraicWidth(context, url, 1f);
		return size != null ? size : getIamgeViewSizeByWindowWidth(context, url);
	}

	/**
	 * Size of one cell in a two-column grid: half of the screen width less marginDp dp, with the
	 * image's aspect ratio (square when the url carries no size).
	 */
	public static int[] getSizeByHalfWindowWith(Context context, String url, int marginDp) {
		int width = (DevUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, marginDp)) / 2;
		float[] size = getUrlImageSize(url);
		int height = size == null ? width : (int) (width * size[1] / size[0]);
		return new int[] { width, height };
	}

	/**
	 * Size at the full screen width less marginDp dp, with the image's aspect ratio (square when
	 * the url carries no size).
	 */
	public static int[] getSizeByWith(Context context, String url, int marginDp) {
		int width = DevUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, marginDp);
		float[] size = getUrlImageSize(url);
		int height = size == null ? width : (int) (width * size[1] / size[0]);
		return new int[] { width, height };
	}

	/**
	 * Video player size in pixels: content width at 16:9.
	 */
	public static int[] getVideoSize(Context context) {
		int width = getContentWidth(context);
		return new int[] { width, width * 9 / 16 };
	}

	/**
	 * getVideoSize in dp, as the video page takes its w and h parameters in dp.
	 */
	public static int[] getVideoDipSize(Context context) {
		int[] size = getVideoSize(context);
		return new int[] { DisplayUtil.px2dip(context, size[0]), DisplayUtil.px2dip(context, size[1]) };
	}

	/**
	 * Height of the recommend banner: half the screen width (2:1 banner images).
	 */
	public static int getRecommendBannerViewHeight(Context context) {
		return DevUtil.getScreenWidth(context) / 2;
	}

	/**
	 * Counts from 10000 up are shown in 万 with one decimal: "12345" gives "1.2万", "20000" gives
	 * "2万". Smaller or unreadable values are returned as given.
	 */
	public static String numberToFormatString(String number) {
		if (number == null) {
			return "";
		}
		long value;
		try {
			value = Long.parseLong(number.trim());
		} catch (NumberFormatException e) {
			return number;
		}
		if (value < 10000) {
			return number.trim();
		}
		long tenth = value / 1000;
		return (tenth % 10 == 0 ? String.valueOf(tenth / 10) : (tenth / 10) + "." + (tenth % 10)) + "万";
	}

	/**
	 * Turns the HTML marks the server stores in text back into characters: "&lt;" "&gt;"
	 * "&quot;" "&#39;" "&nbsp;" "&amp;" and "<br>" as a line break. Null gives "".
	 */
	public static String replaceMark(String text) {
		if (text == null) {
			return "";
		}
		return text.replaceAll("(?i)<br\\s*/?>", "\n")
				.replace("&lt;", "<")
				.replace("&gt;", ">")
				.replace("&quot;", "\"")
				.replace("&#39;", "'")
				.replace("&nbsp;", " ")
				.replace("&amp;", "&");
	}

	/**
	 * Post text with every "#topic#" coloured and clickable. A tap goes to listener, or, when it is
	 * null, opens the topic's post list. A good (精华) post starts with the cream icon. The
	 * TextView needs LinkMovementMethod for the taps.
	 */
	public static CharSequence getToipicSpannalContent(final Context context, String text,
			final OnTopicClickListener listener, boolean isGood) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (isGood) {
			builder.append("  ");
			builder.setSpan(new ImageSpan(context, R.drawable.icon_cream_small), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		int offset = builder.length();
		builder.append(text == null ? "" : text);
		if (text == null) {
			return builder;
		}
		final int color = context.getResources().getColor(R.color.topic_text_color);
		Matcher matcher = TOPIC_PATTERN.matcher(text);
		while (matcher.find()) {
			final String topic = matcher.group().substring(1, matcher.group().length() - 1);
			builder.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					if (listener != null) {
						listener.onTopicClick(widget, topic);
					} else {
						Bundle extra = new Bundle();
						extra.putString("key_string", topic);
						extra.putBoolean("key_boolean", true);
						JumpUtil.toActivity(context, SearchPostResultActivity.class, extra, true, false);
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(color);
					ds.setUnderlineText(false);
				}
			}, offset + matcher.start(), offset + matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * The value of a parameter in a url's query: ("qiumiaction://match?id=12&Wave=1", "Wave")
	 * gives "1"; a missing parameter gives "".
	 */
	public static String getMessage(String url, String name) {
		String query = getUrlParam(url);
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return "";
	}

	/** True for an http or https address. */
	public static boolean isUrl(String url) {
		return url != null && url.matches("(?i)https?://[^\\s]+");
	}

	/** Full-width letters, digits and marks (and the ideographic space) turned half-width. */
	public static String toDBC(String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}
}
