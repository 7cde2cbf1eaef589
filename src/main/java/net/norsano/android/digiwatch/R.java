package net.norsano.android.digiwatch;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int digi_watch_icon = 2130837504;
		public static final int style_blue_bg = 2130837505;
		public static final int style_blue_columns = 2130837506;
		public static final int style_blue_eight = 2130837507;
		public static final int style_blue_five = 2130837508;
		public static final int style_blue_four = 2130837509;
		public static final int style_blue_nine = 2130837510;
		public static final int style_blue_one = 2130837511;
		public static final int style_blue_preview = 2130837512;
		public static final int style_blue_seven = 2130837513;
		public static final int style_blue_six = 2130837514;
		public static final int style_blue_three = 2130837515;
		public static final int style_blue_two = 2130837516;
		public static final int style_blue_zero = 2130837517;
		public static final int style_green_bg = 2130837518;
		public static final int style_green_columns = 2130837519;
		public static final int style_green_eight = 2130837520;
		public static final int style_green_five = 2130837521;
		public static final int style_green_four = 2130837522;
		public static final int style_green_nine = 2130837523;
		public static final int style_green_one = 2130837524;
		public static final int style_green_preview = 2130837525;
		public static final int style_green_seven = 2130837526;
		public static final int style_green_six = 2130837527;
		public static final int style_green_three = 2130837528;
		public static final int style_green_two = 2130837529;
		public static final int style_green_zero = 2130837530;
		public static final int style_white_bg = 2130837531;
		public static final int style_white_columns = 2130837532;
		public static final int style_white_eight = 2130837533;
		public static final int style_white_five = 2130837534;
		public static final int style_white_four = 2130837535;
		public static final int style_white_nine = 2130837536;
		public static final int style_white_one = 2130837537;
		public static final int style_white_preview = 2130837538;
		public static final int style_white_seven = 2130837539;
		public static final int style_white_six = 2130837540;
		public static final int style_white_three = 2130837541;
		public static final int style_white_two = 2130837542;
		public static final int style_white_zero = 2130837543;
	}

	public static final class id {
		public static final int configureRowPreviewImage = 2131099656;
		public static final int configureRowSelectedTextView = 2131099655;
		public static final int configureRowTitleTextView = 2131099654;
		public static final int spinnerDropdownTextView = 2131099648;
		public static final int spinnerSelectedTextView = 2131099649;
		public static final int widgetConfigureDateFormat = 2131099650;
		public static final int widgetConfigureSaveButton = 2131099653;
		public static final int widgetConfigureShowDate = 2131099651;
		public static final int widgetConfigureUseTwentyFourHours = 2131099652;
	}

	public static final class layout {
		public static final int main = 2130903040;
		public static final int main_info = 2130903041;
		public static final int spinner_dropdown = 2130903042;
		public static final int spinner_selected = 2130903043;
		public static final int widget_configure = 2130903044;
		public static final int widget_configure_dateformat_row = 2130903045;
		public static final int widget_configure_select_style = 2130903046;
		public static final int widget_configure_select_style_row = 2130903047;
		public static final int widget_configure_style_row = 2130903048;
	}

	public static final class string {
		public static final int app_name = 2131034112;
		public static final int appinfo_name = 2131034113;
		public static final int info = 2131034117;
		public static final int loading = 2131034114;
		public static final int widget_configure_select_style_title = 2131034116;
		public static final int widget_configure_title = 2131034115;
	}

	public static final class xml {
		public static final int digi_watch_widget_provider = 2130968576;
	}
}
