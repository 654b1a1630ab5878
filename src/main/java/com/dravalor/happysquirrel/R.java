package com.dravalor.happysquirrel;

public final class R {
    public static final class array {
        public static final int payment_items=0x7f040002;
        public static final int select_payment=0x7f040001;
        public static final int select_title=0x7f040000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int ad=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class id {
        public static final int advertising_banner_view=0x7f060000;
        public static final int button_group=0x7f060005;
        public static final int cancel=0x7f060007;
        public static final int commit=0x7f060006;
        public static final int number_input=0x7f060004;
        public static final int number_title=0x7f060003;
        public static final int payment_title=0x7f060001;
        public static final int spinner=0x7f060002;
        public static final int textMenu=0x7f060008;
    }
    public static final class layout {
        public static final int ad_content=0x7f030000;
        public static final int main=0x7f030001;
        public static final int payment=0x7f030002;
        public static final int spinneritem=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
        public static final int number_alert=0x7f05000a;
        public static final int number_hint=0x7f050008;
        public static final int number_title=0x7f050007;
        public static final int pay_url=0x7f05000c;
        public static final int payment_alert=0x7f050009;
        public static final int payment_hint=0x7f050006;
        public static final int payment_title=0x7f050005;
        public static final int phone_info_alert=0x7f05000b;
        public static final int productname=0x7f050002;
        public static final int str_cancel=0x7f050004;
        public static final int str_conform=0x7f050003;
    }
}
