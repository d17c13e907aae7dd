package com.fenrera.draggablesheetview;

public final class R {
    public static final class color {
        public static final int closed_background=0x7f06002b;
        public static final int opened_background=0x7f060065;
        public static final int pink=0x7f060066;
    }
    public static final class dimen {
        public static final int control_close_size=0x7f070053;
        public static final int control_height=0x7f070059;
        public static final int control_icon_size=0x7f07005c;
        public static final int control_padding=0x7f07005e;
    }
    public static final class id {
        public static final int container=0x7f0a003e;
        public static final int control=0x7f0a0040;
        public static final int root_view=0x7f0a00bd;
    }
    public static final class layout {
        public static final int draggable_sheet_view_layout=0x7f0c0034;
        public static final int sheet_control_view_layout=0x7f0c004e;
    }
}
