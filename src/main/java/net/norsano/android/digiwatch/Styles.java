package net.norsano.android.digiwatch;

import android.graphics.Color;

/**
 * Widget styles configuration
 */
public class Styles {
	// Styles identifiers
	public static final int GREEN = 0, WHITE = 1, BLUE = 2;
	/**
	 * Any style value other than these three falls back to green in getDrawableId.
	 */
	public static final int[] IDS = { GREEN, WHITE, BLUE };
	// Indices
	public static final int INDEX_BACKGROUND = 11;
	public static final int INDEX_COLUMNS = INDEX_BACKGROUND - 1;
	public static final int INDEX_DATE_TEXT_COLOR = INDEX_BACKGROUND + 1;
	public static final int INDEX_AM_PM_TEXT_COLOR = INDEX_BACKGROUND + 2;
	public static final int INDEX_PREVIEW = INDEX_BACKGROUND + 3;
	// Drawable IDs for green digits
	private static final int[] GREEN_DIGITS = { R.drawable.style_green_zero,
			R.drawable.style_green_one, R.drawable.style_green_two,
			R.drawable.style_green_three, R.drawable.style_green_four,
			R.drawable.style_green_five, R.drawable.style_green_six,
			R.drawable.style_green_seven, R.drawable.style_green_eight,
			R.drawable.style_green_nine, R.drawable.style_green_columns,
			R.drawable.style_green_bg, Color.argb(200, 0, 200, 0),
			Color.argb(200, 0, 200, 0), R.drawable.style_green_preview };
	// Drawable IDs for blue digits
	private static final int[] BLUE_DIGITS = { R.drawable.style_blue_zero,
			R.drawable.style_blue_one, R.drawable.style_blue_two,
			R.drawable.style_blue_three, R.drawable.style_blue_four,
			R.drawable.style_blue_five, R.drawable.style_blue_six,
			R.drawable.style_blue_seven, R.drawable.style_blue_eight,
			R.drawable.style_blue_nine, R.drawable.style_blue_columns,
			R.drawable.style_blue_bg, Color.argb(240, 0, 0, 0),
			Color.argb(240, 0, 0, 0), R.drawable.style_blue_preview };
	// Drawable IDs for white digits
	private static final int[] WHITE_DIGITS = { R.drawable.style_white_zero,
			R.drawable.style_white_one, R.drawable.style_white_two,
			R.drawable.style_white_three, R.drawable.style_white_four,
			R.drawable.style_white_five, R.drawable.style_white_six,
			R.drawable.style_white_seven, R.drawable.style_white_eight,
			R.drawable.style_white_nine, R.drawable.style_white_columns,
			R.drawable.style_white_bg, Color.argb(230, 255, 255, 255),
			Color.argb(230, 255, 255, 255), R.drawable.style_white_preview };

	/**
	 * Get the drawable ID (or a color value) for the specified style and a digit. The style can be one of:
	 * {@link #GREEN}, {@link #WHITE} and {@link #BLUE}.
	 * 
	 * @param style
	 * @param digit
	 * @return the drawable resource ID or a color by a digit and style ID
	 */
	public static final int getDrawableId(int style, int digit) {
		int drawableId;
		switch (style) {
		case GREEN:
			drawableId = GREEN_DIGITS[digit];
			break;
		case WHITE:
			drawableId = WHITE_DIGITS[digit];
			break;
		case BLUE:
			drawableId = BLUE_DIGITS[digit];
			break;
		// An unknown style draws green. An index outside 0-14 throws
		// ArrayIndexOutOfBoundsException for any style.
		default:
			// Green by default if styleId is not specified
			drawableId = GREEN_DIGITS[digit];
			break;
		}

		return drawableId;
	}

	/**
	 * Get the drawable ID (or a color value) for the specified style and a digit character. The style can be one of:
	 * {@link #GREEN}, {@link #WHITE} and {@link #BLUE}.
	 * 
	 * @param style
	 * @param digit
	 * @return the drawable resource ID or a color by a digit and style ID
	 */
	public static final int getDrawableId(int style, char digit) {
		// The character is parsed as a decimal digit, so '7' gives index 7. A non-digit throws
		// NumberFormatException. A char passed to the int overload would be its code instead: '0'
		// is 48, which is out of range.
		int parsedDigit = Integer.parseInt(String.valueOf(digit));
		return getDrawableId(style, parsedDigit);
	}
}
