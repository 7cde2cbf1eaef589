package net.norsano.android.digiwatch;

/**
 * Widget view IDs, mapped onto framework IDs.
 */
public final class RMod {
	/**
	 * updateWidget addresses views in R.layout.main by these ids, so each value must match the id
	 * of the matching view in that layout.
	 */
	public final class id {
		/**
		 * Clickable widget
		 */
		public static final int digiwatchWidget = android.R.id.button1;
		/**
		 * Image view for columns that are shown between hours and minutes
		 */
		public static final int widgetColumns = android.R.id.candidatesArea;
		/**
		 * Background image for digits
		 */
		public static final int widgetBackground = android.R.id.addToDictionary;
		/**
		 * Text widget used for date
		 */
		public static final int widgetDateText = android.R.id.content;
		/**
		 * Text widget used for AM/PM
		 */
		public static final int widgetAmPm = android.R.id.copy;
		/**
		 * First digit
		 */
		public static final int widgetDigit_1 = android.R.id.button2;
		/**
		 * Second digit
		 */
		public static final int widgetDigit_2 = android.R.id.button3;
		/**
		 * Third digit
		 */
		public static final int widgetDigit_3 = android.R.id.checkbox;
		/**
		 * Fourth digit
		 */
		public static final int widgetDigit_4 = android.R.id.closeButton;
	}
}
