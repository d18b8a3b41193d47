package com.dortara.EffectPreview;

public final class R {
    public static final class anim {
        public static final int appear=0x7f040000;
        public static final int disappear=0x7f040001;
    }
    public static final class array {
        public static final int CategorySets=0x7f050000;
        public static final int effectCategories=0x7f050001;
        public static final int effectNames=0x7f050002;
        public static final int launcherConstants=0x7f050003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int alert=0x7f020000;
        public static final int buzz=0x7f020001;
        public static final int buzz_bump=0x7f020002;
        public static final int collision=0x7f020003;
        public static final int divider=0x7f020004;
        public static final int double_click=0x7f020005;
        public static final int engine=0x7f020006;
        public static final int explosion=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int pulse=0x7f020009;
        public static final int ramp_down=0x7f02000a;
        public static final int ramp_up=0x7f02000b;
        public static final int single_click=0x7f02000c;
        public static final int splash_screen=0x7f02000d;
        public static final int texture=0x7f02000e;
        public static final int title_bar=0x7f02000f;
        public static final int triple_click=0x7f020010;
        public static final int weapon=0x7f020011;
        public static final int widget_box=0x7f020012;
    }
    public static final class id {
        public static final int ListView01=0x7f080007;
        public static final int StatusBar=0x7f08000b;
        public static final int TextViewCode=0x7f080000;
        public static final int TextViewImage=0x7f080005;
        public static final int TextViewLabel=0x7f080006;
        public static final int codeText=0x7f080003;
        public static final int details=0x7f080009;
        public static final int details_Icon=0x7f080001;
        public static final int details_Label=0x7f080002;
        public static final int details_fragment_listview=0x7f080004;
        public static final int infoButton=0x7f08000c;
        public static final int listFragment=0x7f080008;
        public static final int webView1=0x7f08000a;
    }
    public static final class layout {
        public static final int codesection=0x7f030000;
        public static final int details_fragment_view=0x7f030001;
        public static final int list_frag_item_view=0x7f030002;
        public static final int phone_details_view=0x7f030003;
        public static final int phone_main_view=0x7f030004;
        public static final int splashscreen=0x7f030005;
        public static final int tablet_main=0x7f030006;
        public static final int tertiary=0x7f030007;
        public static final int titlebar=0x7f030008;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int codeInstance=0x7f060001;
        public static final int codePlay=0x7f060002;
        public static final int codeStop=0x7f060003;
        public static final int description=0x7f060004;
        public static final int failPlay=0x7f060005;
        public static final int nonts_device=0x7f060006;
        public static final int splashDescription=0x7f060007;
        public static final int splashTitle=0x7f060008;
        public static final int ts_device=0x7f060009;
    }
    public static final class style {
        public static final int Animations=0x7f070000;
        public static final int Animations_SplashScreen=0x7f070001;
        public static final int Theme_Transparent=0x7f070002;
    }
}
