/*
 * Parses LRC lyrics into lines sorted by time and draws them centred, with the line being sung
 * highlighted. loadLrc fills the list and resets the highlight. updateTime, called with the
 * playback time, finds the last line whose time has passed and redraws only when that changes.
 * onDraw places every line at its distance from that line, so the view scrolls as the highlight
 * moves.
 */
package lib.view.widget.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词控件：解析LRC文本（"[mm:ss.xx]歌词"，一行可带多个时间），
 * 当前时间所在的一行居中高亮显示，前后各行依次排在上下
 */
public class LrcView extends View {
    /**
     * Group 1 is minutes, group 2 is seconds and group 3 is an optional fraction of any number of
     * digits.
     */
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:\\.(\\d+))?\\]");
    /**
     * The colour of every line except the current one.
     */
    private static final int NORMAL_COLOR = 0x99FFFFFF;

    private final List<Line> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The line sung at the last updateTime, -1 before the first line's time.
     */
    private int current = -1;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
    }

    /**
     * Replaces the lyrics with an LRC text; rows without a time tag (title, artist...) are left
     * out, and a row with several tags is shown at each of its times.
     */
    public void loadLrc(String lrcText) {
        lines.clear();
        // A new text starts with nothing highlighted until updateTime runs.
        current = -1;
        if (lrcText != null) {
            for (String row : lrcText.split("\\r?\\n")) {
                Matcher matcher = TIME.matcher(row);
                // The row's text with every tag removed; each tag on the row gets this same text.
                String text = matcher.replaceAll("").trim();
                // replaceAll used this matcher, so it is reset before the tags are found from the
                // start of the row.
                matcher.reset();
                while (matcher.find()) {
                    // ".5", ".50" and ".500" are all half a second
                    String fraction = matcher.group(3) == null ? "0" : matcher.group(3);
                    // The fraction is padded and cut to three digits, giving milliseconds:
                    // "[01:02.5]" is 60000 + 2000 + 500 = 62500, and ".123456" counts as 123.
                    long time = Long.parseLong(matcher.group(1)) * 60000 + Long.parseLong(matcher.group(2)) * 1000
                            + Long.parseLong((fraction + "00").substring(0, 3));
                    lines.add(new Line(time, text));
                }
            }
        }
        // Tags can come out of order across rows or within one row, and updateTime's scan needs
        // ascending times. The sort is stable, so lines with equal times keep their file order.
        Collections.sort(lines, new Comparator<Line>() {
            @Override
            public int compare(Line a, Line b) {
                return Long.compare(a.time, b.time);
            }
        });
        invalidate();
    }

    public boolean hasLrc() {
        return !lines.isEmpty();
    }

    /**
     * Moves the highlight to the line sung at the given time in milliseconds.
     */
    public void updateTime(long time) {
        int line = -1;
        // Scans from the start for the last line whose time has passed. With times [0, 5000,
        // 9000], a time of 6000 gives 1 and a time of 9000 gives 2; with no lines, or before the
        // first time, it gives -1.
        while (line + 1 < lines.size() && lines.get(line + 1).time <= time) {
            line++;
        }
        // Redraws only when the highlighted line changes, not on every tick.
        if (line != current) {
            current = line;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Line spacing is 1.8 times the text size.
        float lineHeight = paint.getTextSize() * 1.8f;
        int centre = Math.max(current, 0);
        for (int i = 0; i < lines.size(); i++) {
            // y is the text baseline: the current line sits at mid-height and the others are one
            // line apart above and below it.
            float y = getHeight() / 2f + (i - centre) * lineHeight;
            // Skips lines more than one line height outside the view.
            if (y > -lineHeight && y < getHeight() + lineHeight) {
                paint.setColor(i == current ? Color.WHITE : NORMAL_COLOR);
                canvas.drawText(lines.get(i).text, getWidth() / 2f, y, paint);
            }
        }
    }

    private static class Line {
        final long time;
        final String text;

        Line(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }
}
