public final class RectLayout {

	public static int rect1X;
	public static int rect1Y;
	public static int rect1W;
	public static int rect1H;
	public static long rect1;

	public static int rect2X;

	public static int rect2Y;

	public static int rect2W;

	public static int rect2H;

	public static long rect2;

	public static int rect3X;

	public static int rect3Y;

	public static int rect3W;

	public static int rect3H;

	public static long rect3;

	public static int rect4X;

	public static int rect4Y;

	public static int rect4W;

	public static int rect4H;

	public static long rect4;

	public static int softKeyBarX;

	public static int softKeyBarY;

	public static int softKeyBarW;

	public static int softKeyBarH;

	public static long softKeyBar;

	public static int rect6X;

	public static int rect6Y;

	public static int rect6W;

	public static int rect6H;

	public static long rect6;

	public static int rect7X;

	public static int rect7Y;

	public static int rect7W;

	public static int rect7H;

	public static long rect7;

	public static int rect8X;

	public static int rect8Y;

	public static int rect8W;

	public static int rect8H;

	public static long rect8;

	public static int rect9X;

	public static int rect9Y;

	public static int rect9W;

	public static int rect9H;

	public static long rect9;

	public static int rect10X;

	public static int rect10Y;

	public static int rect10W;

	public static int rect10H;

	public static long rect10;

	public static int rect11X;

	public static int rect11Y;

	public static int rect11W;

	public static int rect11H;

	public static long rect11;

	public static int rect12X;

	public static int rect12Y;

	public static int rect12W;

	public static int rect12H;

	public static long rect12;

	public static int rect13X;

	public static int rect13Y;

	public static int rect13W;

	public static int rect13H;

	public static long rect13;

	public static int rect14X;

	public static int rect14Y;

	public static int rect14W;

	public static int rect14H;

	public static long rect14;

	public static int rect15X;

	public static int rect15Y;

	public static int rect15W;

	public static int rect15H;

	public static long rect15;

	public static int rect16X;

	public static int rect16Y;

	public static int rect16W;

	public static int rect16H;

	public static long rect16;

	public static int rect17X;

	public static int rect17Y;

	public static int rect17W;

	public static int rect17H;

	public static long rect17;

	public static int rect18X;

	public static int rect18Y;

	public static int rect18W;

	public static int rect18H;

	public static long rect18;

	public static int rect19X;

	public static int rect19Y;

	public static int rect19W;

	public static int rect19H;

	public static long rect19;

	public static int rect20X;

	public static int rect20Y;

	public static int rect20W;

	public static int rect20H;

	public static long rect20;

	public static int screenRectX;

	public static int screenRectY;

	public static int screenRectW;

	public static int screenRectH;

	public static long screenRect;

	public static int rect22X;

	public static int rect22Y;

	public static int rect22W;

	public static int rect22H;

	public static long rect22;

	public static int rect23X;

	public static int rect23Y;

	public static int rect23W;

	public static int rect23H;

	public static long rect23;

	public static int rect24X;

	public static int rect24Y;

	public static int rect24W;

	public static int rect24H;

	public static long rect24;

	public static int rect25X;

	public static int rect25Y;

	public static int rect25W;

	public static int rect25H;

	public static long rect25;

	public static int rect26X;

	public static int rect26Y;

	public static int rect26W;

	public static int rect26H;

	public static long rect26;

	public static int rect27X;

	public static int rect27Y;

	public static int rect27W;

	public static int rect27H;

	public static long rect27;

	public static int rect28X;

	public static int rect28Y;

	public static int rect28W;

	public static int rect28H;

	public static long rect28;

	public static int rect29X;

	public static int rect29Y;

	public static int rect29W;

	public static int rect29H;

	public static long rect29;

	public static int rect30X;

	public static int rect30Y;

	public static int rect30W;

	public static int rect30H;

	public static long rect30;

	public static int rect31X;

	public static int rect31Y;

	public static int rect31W;

	public static int rect31H;

	public static long rect31;

	public static int rect32X;

	public static int rect32Y;

	public static int rect32W;

	public static int rect32H;

	public static long rect32;

	public static int rect33X;

	public static int rect33Y;

	public static int rect33W;

	public static int rect33H;

	public static long rect33;

	public static int rect34X;

	public static int rect34Y;

	public static int rect34W;

	public static int rect34H;

	public static long rect34;

	public static int rect35X;

	public static int rect35Y;

	public static int rect35W;

	public static int rect35H;

	public static long rect35;

	public static int rect36X;

	public static int rect36Y;

	public static int rect36W;

	public static int rect36H;

	public static long rect36;

	public static int rect37X;

	public static int rect37Y;

	public static int rect37W;

	public static int rect37H;

	public static long rect37;

	public static int rect38X;

	public static int rect38Y;

	public static int rect38W;

	public static int rect38H;

	public static long rect38;

	public static int rect39X;

	public static int rect39Y;

	public static int rect39W;

	public static int rect39H;

	public static long rect39;

	public static int rect40X;

	public static int rect40Y;

	public static int rect40W;

	public static int rect40H;

	public static long rect40;

	public static int rect41X;

	public static int rect41Y;

	public static int rect41W;

	public static int rect41H;

	public static long rect41;

	public static int rect42X;

	public static int rect42Y;

	public static int rect42W;

	public static int rect42H;

	public static long rect42;

	public static int rect43X;

	public static int rect43Y;

	public static int rect43W;

	public static int rect43H;

	public static long rect43;

	public static int rect44X;

	public static int rect44Y;

	public static int rect44W;

	public static int rect44H;

	public static long rect44;

	public static int rect45X;

	public static int rect45Y;

	public static int rect45W;

	public static int rect45H;

	public static long rect45;

	public static int rect46X;

	public static int rect46Y;

	public static int rect46W;

	public static int rect46H;

	public static long rect46;

	public static int rect47X;

	public static int rect47Y;

	public static int rect47W;

	public static int rect47H;

	public static long rect47;

	public static int rect48X;

	public static int rect48Y;

	public static int rect48W;

	public static int rect48H;

	public static long rect48;

	public static int rect49X;

	public static int rect49Y;

	public static int rect49W;

	public static int rect49H;

	public static long rect49;

	public static int rect50X;

	public static int rect50Y;

	public static int rect50W;

	public static int rect50H;

	public static long rect50;

	public static int rect51X;

	public static int rect51Y;

	public static int rect51W;

	public static int rect51H;

	public static long rect51;

	public static int rect52X;

	public static int rect52Y;

	public static int rect52W;

	public static int rect52H;

	public static long rect52;

	public static int rect53X;

	public static int rect53Y;

	public static int rect53W;

	public static int rect53H;

	public static long rect53;

	public static int rect54X;

	public static int rect54Y;

	public static int rect54W;

	public static int rect54H;

	public static long rect54;

	public static int rect55X;

	public static int rect55Y;

	public static int rect55W;

	public static int rect55H;

	public static long rect55;

	public static int rect56X;

	public static int rect56Y;

	public static int rect56W;

	public static int rect56H;

	public static long rect56;

	public static int rect57X;

	public static int rect57Y;

	public static int rect57W;

	public static int rect57H;

	public static long rect57;

	public static int rect58X;

	public static int rect58Y;

	public static int rect58W;

	public static int rect58H;

	public static long rect58;

	public static int rect59X;

	public static int rect59Y;

	public static int rect59W;

	public static int rect59H;

	public static long rect59;

	public static int rect60X;

	public static int rect60Y;

	public static int rect60W;

	public static int rect60H;

	public static long rect60;

	public static int rect61X;

	public static int rect61Y;

	public static int rect61W;

	public static int rect61H;

	public static long rect61;

	public static int rect62X;

	public static int rect62Y;

	public static int rect62W;

	public static int rect62H;

	public static long rect62;

	public static int rect63X;

	public static int rect63Y;

	public static int rect63W;

	public static int rect63H;

	public static long rect63;

	public static int rect64X;

	public static int rect64Y;

	public static int rect64W;

	public static int rect64H;

	public static long rect64;

	public static int rect65X;

	public static int rect65Y;

	public static int rect65W;

	public static int rect65H;

	public static long rect65;

	public static int rect66X;

	public static int rect66Y;

	public static int rect66W;

	public static int rect66H;

	public static long rect66;

	public static int rect67X;

	public static int rect67Y;

	public static int rect67W;

	public static int rect67H;

	public static long rect67;

	public static int rect68X;

	public static int rect68Y;

	public static int rect68W;

	public static int rect68H;

	public static long rect68;

	public static int rect69X;

	public static int rect69Y;

	public static int rect69W;

	public static int rect69H;

	public static long rect69;

	public static int rect70X;

	public static int rect70Y;

	public static int rect70W;

	public static int rect70H;

	public static long rect70;

	public static int rect71X;

	public static int rect71Y;

	public static int rect71W;

	public static int rect71H;

	public static long rect71;

	public static int rect72X;

	public static int rect72Y;

	public static int rect72W;

	public static int rect72H;

	public static long rect72;

	public static int rect73X;

	public static int rect73Y;

	public static int rect73W;

	public static int rect73H;

	public static long rect73;

	public static int rect74X;

	public static int rect74Y;

	public static int rect74W;

	public static int rect74H;

	public static long rect74;

	public static int rect75X;

	public static int rect75Y;

	public static int rect75W;

	public static int rect75H;

	public static long rect75;

	public static int rect76X;

	public static int rect76Y;

	public static int rect76W;

	public static int rect76H;

	public static long rect76;

	public static int rect77X;

	public static int rect77Y;

	public static int rect77W;

	public static int rect77H;

	public static long rect77;

	public static int rect78X;

	public static int rect78Y;

	public static int rect78W;

	public static int rect78H;

	public static long rect78;

	public static int softKeyLabelAreaX;

	public static int softKeyLabelAreaY;

	public static int softKeyLabelAreaW;

	public static int softKeyLabelAreaH;

	public static long softKeyLabelArea;

	public static int rect80X;

	public static int rect80Y;

	public static int rect80W;

	public static int rect80H;

	public static long rect80;

	public static int rect81X;

	public static int rect81Y;

	public static int rect81W;

	public static int rect81H;

	public static long rect81;

	public static int rect82X;

	public static int rect82Y;

	public static int rect82W;

	public static int rect82H;

	public static long rect82;

	public static int rect83X;

	public static int rect83Y;

	public static int rect83W;

	public static int rect83H;

	public static long rect83;

	public static int rect84X;

	public static int rect84Y;

	public static int rect84W;

	public static int rect84H;

	public static long rect84;

	public static int rect85X;

	public static int rect85Y;

	public static int rect85W;

	public static int rect85H;

	public static long rect85;

	public static int rect86X;

	public static int rect86Y;

	public static int rect86W;

	public static int rect86H;

	public static long rect86;

	public static int rect87X;

	public static int rect87Y;

	public static int rect87W;

	public static int rect87H;

	public static long rect87;

	public static int rect88X;

	public static int rect88Y;

	public static int rect88W;

	public static int rect88H;

	public static long rect88;

	public static int rect89X;

	public static int rect89Y;

	public static int rect89W;

	public static int rect89H;

	public static long rect89;

	public static int rect90X;

	public static int rect90Y;

	public static int rect90W;

	public static int rect90H;

	public static long rect90;

	public static int rect91X;

	public static int rect91Y;

	public static int rect91W;

	public static int rect91H;

	public static long rect91;

	public static int rect92X;

	public static int rect92Y;

	public static int rect92W;

	public static int rect92H;

	public static long rect92;

	public static int rect93X;

	public static int rect93Y;

	public static int rect93W;

	public static int rect93H;

	public static long rect93;

	public static int rect94X;

	public static int rect94Y;

	public static int rect94W;

	public static int rect94H;

	public static long rect94;

	public static int rect95X;

	public static int rect95Y;

	public static int rect95W;

	public static int rect95H;

	public static long rect95;

	public static int rect96X;

	public static int rect96Y;

	public static int rect96W;

	public static int rect96H;

	public static long rect96;

	public static int rect97X;

	public static int rect97Y;

	public static int rect97W;

	public static int rect97H;

	public static long rect97;

	public static int rect98X;

	public static int rect98Y;

	public static int rect98W;

	public static int rect98H;

	public static long rect98;

	public static int rect99X;

	public static int rect99Y;

	public static int rect99W;

	public static int rect99H;

	public static long rect99;

	public static int rect100X;

	public static int rect100Y;

	public static int rect100W;

	public static int rect100H;

	public static long rect100;

	public static int rect101X;

	public static int rect101Y;

	public static int rect101W;

	public static int rect101H;

	public static long rect101;

	public static int rect102X;

	public static int rect102Y;

	public static int rect102W;

	public static int rect102H;

	public static long rect102;

	public static int rect103X;

	public static int rect103Y;

	public static int rect103W;

	public static int rect103H;

	public static long rect103;

	public static int panelFrameX;

	public static int panelFrameY;

	public static int panelFrameW;

	public static int panelFrameH;

	public static long panelFrame;

	public static int rect105X;

	public static int rect105Y;

	public static int rect105W;

	public static int rect105H;

	public static long rect105;

	public static int rect106X;

	public static int rect106Y;

	public static int rect106W;

	public static int rect106H;

	public static long rect106;

	public static int panelTitleX;

	public static int panelTitleY;

	public static int panelTitleW;

	public static int panelTitleH;

	public static long panelTitle;

	public static int rect108X;

	public static int rect108Y;

	public static int rect108W;

	public static int rect108H;

	public static long rect108;

	public static int rect109X;

	public static int rect109Y;

	public static int rect109W;

	public static int rect109H;

	public static long rect109;

	public static int rect110X;

	public static int rect110Y;

	public static int rect110W;

	public static int rect110H;

	public static long rect110;

	public static int rect111X;

	public static int rect111Y;

	public static int rect111W;

	public static int rect111H;

	public static long rect111;

	public static int rect112X;

	public static int rect112Y;

	public static int rect112W;

	public static int rect112H;

	public static long rect112;

	public static int rect113X;

	public static int rect113Y;

	public static int rect113W;

	public static int rect113H;

	public static long rect113;

	public static int rect114X;

	public static int rect114Y;

	public static int rect114W;

	public static int rect114H;

	public static long rect114;

	public static int rect115X;

	public static int rect115Y;

	public static int rect115W;

	public static int rect115H;

	public static long rect115;

	public static int rect116X;

	public static int rect116Y;

	public static int rect116W;

	public static int rect116H;

	public static long rect116;

	public static int rect117X;

	public static int rect117Y;

	public static int rect117W;

	public static int rect117H;

	public static long rect117;

	public static int rect118X;

	public static int rect118Y;

	public static int rect118W;

	public static int rect118H;

	public static long rect118;

	public static int rect119X;

	public static int rect119Y;

	public static int rect119W;

	public static int rect119H;

	public static long rect119;

	public static int rect120X;

	public static int rect120Y;

	public static int rect120W;

	public static int rect120H;

	public static long rect120;

	public static int rect121X;

	public static int rect121Y;

	public static int rect121W;

	public static int rect121H;

	public static long rect121;

	public static int rect122X;

	public static int rect122Y;

	public static int rect122W;

	public static int rect122H;

	public static long rect122;

	public static int rect123X;

	public static int rect123Y;

	public static int rect123W;

	public static int rect123H;

	public static long rect123;

	public static int rect124X;

	public static int rect124Y;

	public static int rect124W;

	public static int rect124H;

	public static long rect124;

	public static int rect125X;

	public static int rect125Y;

	public static int rect125W;

	public static int rect125H;

	public static long rect125;

	public static int rect126X;

	public static int rect126Y;

	public static int rect126W;

	public static int rect126H;

	public static long rect126;

	public static int rect127X;

	public static int rect127Y;

	public static int rect127W;

	public static int rect127H;

	public static long rect127;

	public static int rect128X;

	public static int rect128Y;

	public static int rect128W;

	public static int rect128H;

	public static long rect128;

	public static int rect129X;

	public static int rect129Y;

	public static int rect129W;

	public static int rect129H;

	public static long rect129;

	public static int rect130X;

	public static int rect130Y;

	public static int rect130W;

	public static int rect130H;

	public static long rect130;

	public static int rect131X;

	public static int rect131Y;

	public static int rect131W;

	public static int rect131H;

	public static long rect131;

	public static int rect132X;

	public static int rect132Y;

	public static int rect132W;

	public static int rect132H;

	public static long rect132;

	public static int rect133X;

	public static int rect133Y;

	public static int rect133W;

	public static int rect133H;

	public static long rect133;

	public static int rect134X;

	public static int rect134Y;

	public static int rect134W;

	public static int rect134H;

	public static long rect134;

	public static int rect135X;

	public static int rect135Y;

	public static int rect135W;

	public static int rect135H;

	public static long rect135;

	public static int rect136X;

	public static int rect136Y;

	public static int rect136W;

	public static int rect136H;

	public static long rect136;

	public static int rect137X;

	public static int rect137Y;

	public static int rect137W;

	public static int rect137H;

	public static long rect137;

	public static int panelTextAreaX;

	public static int panelTextAreaY;

	public static int panelTextAreaW;

	public static int panelTextAreaH;

	public static long panelTextArea;

	public static int rect139X;

	public static int rect139Y;

	public static int rect139W;

	public static int rect139H;

	public static long rect139;

	public static int rect140X;

	public static int rect140Y;

	public static int rect140W;

	public static int rect140H;

	public static long rect140;

	public static int rect141X;

	public static int rect141Y;

	public static int rect141W;

	public static int rect141H;

	public static long rect141;

	public static int rect142X;

	public static int rect142Y;

	public static int rect142W;

	public static int rect142H;

	public static long rect142;

	public static int rect143X;

	public static int rect143Y;

	public static int rect143W;

	public static int rect143H;

	public static long rect143;

	public static int rect144X;

	public static int rect144Y;

	public static int rect144W;

	public static int rect144H;

	public static long rect144;

	public static int rect145X;

	public static int rect145Y;

	public static int rect145W;

	public static int rect145H;

	public static long rect145;

	public static int rect146X;

	public static int rect146Y;

	public static int rect146W;

	public static int rect146H;

	public static long rect146;

	public static int rect147X;

	public static int rect147Y;

	public static int rect147W;

	public static int rect147H;

	public static long rect147;

	public static int rect148X;

	public static int rect148Y;

	public static int rect148W;

	public static int rect148H;

	public static long rect148;

	public static int rect149X;

	public static int rect149Y;

	public static int rect149W;

	public static int rect149H;

	public static long rect149;

	public static int rect150X;

	public static int rect150Y;

	public static int rect150W;

	public static int rect150H;

	public static long rect150;

	public static int rect151X;

	public static int rect151Y;

	public static int rect151W;

	public static int rect151H;

	public static long rect151;

	public static int rect152X;

	public static int rect152Y;

	public static int rect152W;

	public static int rect152H;

	public static long rect152;

	public static int rect153X;

	public static int rect153Y;

	public static int rect153W;

	public static int rect153H;

	public static long rect153;

	public static int rect154X;

	public static int rect154Y;

	public static int rect154W;

	public static int rect154H;

	public static long rect154;

	public static int rect155X;

	public static int rect155Y;

	public static int rect155W;

	public static int rect155H;

	public static long rect155;

	public static int rect156X;

	public static int rect156Y;

	public static int rect156W;

	public static int rect156H;

	public static long rect156;

	public static int rect157X;

	public static int rect157Y;

	public static int rect157W;

	public static int rect157H;

	public static long rect157;

	public static int rect158X;

	public static int rect158Y;

	public static int rect158W;

	public static int rect158H;

	public static long rect158;

	public static int rect159X;

	public static int rect159Y;

	public static int rect159W;

	public static int rect159H;

	public static long rect159;

	public static int rect160X;

	public static int rect160Y;

	public static int rect160W;

	public static int rect160H;

	public static long rect160;

	public static int rect161X;

	public static int rect161Y;

	public static int rect161W;

	public static int rect161H;

	public static long rect161;

	public static int rect162X;

	public static int rect162Y;

	public static int rect162W;

	public static int rect162H;

	public static long rect162;

	public static int rect163X;

	public static int rect163Y;

	public static int rect163W;

	public static int rect163H;

	public static long rect163;

	public static int rect164X;

	public static int rect164Y;

	public static int rect164W;

	public static int rect164H;

	public static long rect164;

	public static int rect165X;

	public static int rect165Y;

	public static int rect165W;

	public static int rect165H;

	public static long rect165;

	public static int rect166X;

	public static int rect166Y;

	public static int rect166W;

	public static int rect166H;

	public static long rect166;

	public static int rect167X;

	public static int rect167Y;

	public static int rect167W;

	public static int rect167H;

	public static long rect167;

	public static int rect168X;

	public static int rect168Y;

	public static int rect168W;

	public static int rect168H;

	public static long rect168;

	public static int rect169X;

	public static int rect169Y;

	public static int rect169W;

	public static int rect169H;

	public static long rect169;

	public static int rect170X;

	public static int rect170Y;

	public static int rect170W;

	public static int rect170H;

	public static long rect170;

	// Each packed rect holds x, y, width and height in 16-bit slots, x in the highest.
	private static final void initRects() {
		// This runs from the static initializer, so ScreenConfig must already hold the screen size
		// when this class is first loaded. A later change to ScreenConfig is not seen here.
		int screenHeight = ScreenConfig.screenHeight;
		int screenWidth = ScreenConfig.screenWidth;
		// The copies keep the startup size even if ScreenConfig changes while the layout is being
		// built.
		int screenWidth2 = screenWidth;
		int screenHeight2 = screenHeight;
		// Rect21 covers the whole screen at its current orientation, and most of the rects below
		// are placed relative to it.
		screenRectX = 0;
		// Math.max keeps a width from going negative when the screen is smaller than the margins.
		screenRectW = Math.max(0, screenWidth2 - 0 - 0);
		screenRectY = 0;
		screenRectH = Math.max(0, screenHeight2 - 0 - 0);
		// The rect's own fields and this packed copy are written once and never linked, so a later
		// change to the separate fields does not update the packed long.
		screenRect = ((long) screenRectX << 48) | ((long) screenRectY << 32) | (screenRectW << 16) | screenRectH;
		softKeyBarX = screenRectX + 0;
		softKeyBarW = Math.max(0, screenRectW - 0 - 0);
		// The bottom edge is used as the anchor: y = parent bottom - bottom margin - height. With
		// a height of 240 this gives 240 - 0 - 17 = 223.
		softKeyBarY = screenRectY + screenRectH - 0 - 17;
		softKeyBarH = 17;
		softKeyBar = ((long) softKeyBarX << 48) | ((long) softKeyBarY << 32) | (softKeyBarW << 16) | softKeyBarH;
		// Child rects read their parent's fields, so a parent must always be computed before its
		// children.
		softKeyLabelAreaX = softKeyBarX + 4;
		softKeyLabelAreaW = Math.max(0, softKeyBarW - 4 - 4);
		softKeyLabelAreaY = softKeyBarY + 0;
		softKeyLabelAreaH = Math.max(0, softKeyBarH - 0 - 0);
		softKeyLabelArea = ((long) softKeyLabelAreaX << 48) | ((long) softKeyLabelAreaY << 32) | (softKeyLabelAreaW << 16) | softKeyLabelAreaH;
		rect148X = softKeyLabelAreaX + 0;
		// This leaves a 173-pixel strip on the right. With a screen 320 wide, softKeyLabelAreaW is 312 and
		// this width is 139.
		rect148W = Math.max(0, softKeyLabelAreaW - 0 - 173);
		rect148Y = softKeyLabelAreaY + 0;
		rect148H = Math.max(0, softKeyLabelAreaH - 0 - 0);
		rect148 = ((long) rect148X << 48) | ((long) rect148Y << 32) | (rect148W << 16) | rect148H;
		// This centres by proportion: the free width (W - 36) is scaled by 50/284. At W = 320 that
		// gives 50, so 50 is the x offset at the reference width, and the offset grows in step on
		// wider screens.
		rect6X = screenRectX + (screenRectW - 36) * 50 / 284;
		rect6W = 36;
		rect6Y = screenRectY + screenRectH - 58 - 36;
		rect6H = 36;
		rect6 = ((long) rect6X << 48) | ((long) rect6Y << 32) | (rect6W << 16) | rect6H;
		rect7X = screenRectX + 5;
		rect7W = 93;
		rect7Y = screenRectY + 3;
		rect7H = 23;
		rect7 = ((long) rect7X << 48) | ((long) rect7Y << 32) | (rect7W << 16) | rect7H;
		// A numerator of 0 always pins this rect to the left edge, whatever the width.
		rect9X = screenRectX + (screenRectW - 98) * 0 / 222;
		rect9W = 98;
		rect9Y = screenRectY + screenRectH - 0 - 90;
		rect9H = 90;
		rect9 = ((long) rect9X << 48) | ((long) rect9Y << 32) | (rect9W << 16) | rect9H;
		rect10X = screenRectX + (screenRectW - 36) * 234 / 284;
		rect10W = 36;
		// The same proportional rule applies vertically: (H - 36) * 107 / 204. At H = 240 this
		// gives 107.
		rect10Y = screenRectY + (screenRectH - 36) * 107 / 204;
		rect10H = 36;
		rect10 = ((long) rect10X << 48) | ((long) rect10Y << 32) | (rect10W << 16) | rect10H;
		rect14X = screenRectX + (screenRectW - 36) * 16 / 284;
		rect14W = 36;
		rect14Y = screenRectY + 101;
		rect14H = 36;
		rect14 = ((long) rect14X << 48) | ((long) rect14Y << 32) | (rect14W << 16) | rect14H;
		rect18X = screenRectX + 107;
		rect18W = 135;
		rect18Y = screenRectY + 72;
		rect18H = 100;
		rect18 = ((long) rect18X << 48) | ((long) rect18Y << 32) | (rect18W << 16) | rect18H;
		rect12X = rect18X + 63;
		rect12W = Math.max(0, rect18W - 63 - 64);
		rect12Y = rect18Y + 2;
		rect12H = Math.max(0, rect18H - 2 - 93);
		rect12 = ((long) rect12X << 48) | ((long) rect12Y << 32) | (rect12W << 16) | rect12H;
		rect86X = rect18X + 4;
		rect86W = Math.max(0, rect18W - 4 - 3);
		rect86Y = rect18Y + 8;
		rect86H = Math.max(0, rect18H - 8 - 7);
		rect86 = ((long) rect86X << 48) | ((long) rect86Y << 32) | (rect86W << 16) | rect86H;
		rect102X = rect18X + 63;
		rect102W = Math.max(0, rect18W - 63 - 64);
		rect102Y = rect18Y + 94;
		rect102H = Math.max(0, rect18H - 94 - 1);
		rect102 = ((long) rect102X << 48) | ((long) rect102Y << 32) | (rect102W << 16) | rect102H;
		// The negative margin pushes this rect 11 pixels left of its parent. The width becomes W +
		// 11 - 135, which is 11 for a parent 135 wide.
		rect108X = rect18X - 11;
		rect108W = Math.max(0, rect18W - -11 - 135);
		rect108Y = rect18Y + 43;
		rect108H = Math.max(0, rect18H - 43 - 50);
		rect108 = ((long) rect108X << 48) | ((long) rect108Y << 32) | (rect108W << 16) | rect108H;
		rect23X = screenRectX + (screenRectW - 35) * 146 / 285;
		rect23W = 35;
		rect23Y = screenRectY + screenRectH - 6 - 35;
		rect23H = 35;
		rect23 = ((long) rect23X << 48) | ((long) rect23Y << 32) | (rect23W << 16) | rect23H;
		rect38X = screenRectX + 0;
		rect38W = Math.max(0, screenRectW - 0 - 0);
		rect38Y = screenRectY + screenRectH - 153 - 4;
		rect38H = 4;
		rect38 = ((long) rect38X << 48) | ((long) rect38Y << 32) | (rect38W << 16) | rect38H;
		rect39X = screenRectX + (screenRectW - 65) * 127 / 255;
		rect39W = 65;
		rect39Y = screenRectY + 52;
		rect39H = 15;
		rect39 = ((long) rect39X << 48) | ((long) rect39Y << 32) | (rect39W << 16) | rect39H;
		rect41X = screenRectX + 0;
		rect41W = Math.max(0, screenRectW - 0 - 0);
		rect41Y = screenRectY + 0;
		rect41H = 24;
		rect41 = ((long) rect41X << 48) | ((long) rect41Y << 32) | (rect41W << 16) | rect41H;
		rect45X = screenRectX + (screenRectW - 74) * 123 / 246;
		rect45W = 74;
		rect45Y = screenRectY + screenRectH - 75 - 32;
		rect45H = 32;
		rect45 = ((long) rect45X << 48) | ((long) rect45Y << 32) | (rect45W << 16) | rect45H;
		rect47X = screenRectX + 31;
		rect47W = Math.max(0, screenRectW - 31 - 31);
		rect47Y = screenRectY + 32;
		rect47H = Math.max(0, screenRectH - 32 - 48);
		rect47 = ((long) rect47X << 48) | ((long) rect47Y << 32) | (rect47W << 16) | rect47H;
		rect51X = screenRectX + (screenRectW - 85) * 116 / 235;
		rect51W = 85;
		// 240 * H / 240 is just H, so this rect always spans the full height of screenRect.
		rect51Y = screenRectY + screenRectH - 0 - 240 * screenRectH / 240;
		rect51H = 240 * screenRectH / 240;
		rect51 = ((long) rect51X << 48) | ((long) rect51Y << 32) | (rect51W << 16) | rect51H;
		rect68X = rect51X - 6;
		rect68W = Math.max(0, rect51W - -6 - 24);
		rect68Y = rect51Y + 71;
		rect68H = Math.max(0, rect51H - 71 - 102);
		rect68 = ((long) rect68X << 48) | ((long) rect68Y << 32) | (rect68W << 16) | rect68H;
		rect71X = rect51X + 28;
		// Subtracting -23 widens the rect past its parent's right edge. At a width of 85 this
		// gives 85 - 28 + 23 = 80.
		rect71W = Math.max(0, rect51W - 28 - -23);
		rect71Y = rect51Y + 160;
		rect71H = Math.max(0, rect51H - 160 - 0);
		rect71 = ((long) rect71X << 48) | ((long) rect71Y << 32) | (rect71W << 16) | rect71H;
		rect72X = rect51X - 31;
		rect72W = Math.max(0, rect51W - -31 - 36);
		rect72Y = rect51Y + 160;
		rect72H = Math.max(0, rect51H - 160 - 0);
		rect72 = ((long) rect72X << 48) | ((long) rect72Y << 32) | (rect72W << 16) | rect72H;
		rect94X = rect51X - 2;
		rect94W = Math.max(0, rect51W - -2 - 25);
		rect94Y = rect51Y + 0;
		rect94H = Math.max(0, rect51H - 0 - 178);
		rect94 = ((long) rect94X << 48) | ((long) rect94Y << 32) | (rect94W << 16) | rect94H;
		rect103X = rect51X + 7;
		rect103W = Math.max(0, rect51W - 7 - 19);
		rect103Y = rect51Y + 39;
		rect103H = Math.max(0, rect51H - 39 - 142);
		rect103 = ((long) rect103X << 48) | ((long) rect103Y << 32) | (rect103W << 16) | rect103H;
		rect111X = rect51X + 20;
		rect111W = Math.max(0, rect51W - 20 - -31);
		rect111Y = rect51Y + 144;
		rect111H = Math.max(0, rect51H - 144 - 0);
		rect111 = ((long) rect111X << 48) | ((long) rect111Y << 32) | (rect111W << 16) | rect111H;
		rect112X = rect51X - 37;
		rect112W = Math.max(0, rect51W - -37 - 26);
		rect112Y = rect51Y + 144;
		rect112H = Math.max(0, rect51H - 144 - 0);
		rect112 = ((long) rect112X << 48) | ((long) rect112Y << 32) | (rect112W << 16) | rect112H;
		rect128X = rect51X - 26;
		rect128W = Math.max(0, rect51W - -26 - -18);
		rect128Y = rect51Y + 23;
		rect128H = Math.max(0, rect51H - 23 - 88);
		rect128 = ((long) rect128X << 48) | ((long) rect128Y << 32) | (rect128W << 16) | rect128H;
		rect153X = rect51X + 39;
		rect153W = Math.max(0, rect51W - 39 - 18);
		rect153Y = rect51Y + 98;
		rect153H = Math.max(0, rect51H - 98 - 114);
		rect153 = ((long) rect153X << 48) | ((long) rect153Y << 32) | (rect153W << 16) | rect153H;
		rect154X = rect51X + 6;
		rect154W = Math.max(0, rect51W - 6 - 29);
		rect154Y = rect51Y + 64;
		rect154H = Math.max(0, rect51H - 64 - 126);
		rect154 = ((long) rect154X << 48) | ((long) rect154Y << 32) | (rect154W << 16) | rect154H;
		rect155X = rect51X + 16;
		rect155W = Math.max(0, rect51W - 16 - 21);
		rect155Y = rect51Y + 26;
		rect155H = Math.max(0, rect51H - 26 - 166);
		rect155 = ((long) rect155X << 48) | ((long) rect155Y << 32) | (rect155W << 16) | rect155H;
		rect52X = screenRectX + 0;
		rect52W = Math.max(0, screenRectW - 0 - 0);
		rect52Y = screenRectY + screenRectH - 111 - 16;
		rect52H = 16;
		rect52 = ((long) rect52X << 48) | ((long) rect52Y << 32) | (rect52W << 16) | rect52H;
		// This anchors to the right edge: x = right - 45 - 93. At W = 320 that gives 182.
		rect54X = screenRectX + screenRectW - 45 - 93;
		rect54W = 93;
		rect54Y = screenRectY + 3;
		rect54H = 23;
		rect54 = ((long) rect54X << 48) | ((long) rect54Y << 32) | (rect54W << 16) | rect54H;
		rect65X = screenRectX + (screenRectW - 66) * 127 / 254;
		rect65W = 66;
		rect65Y = screenRectY + screenRectH - 76 - 20;
		rect65H = 20;
		rect65 = ((long) rect65X << 48) | ((long) rect65Y << 32) | (rect65W << 16) | rect65H;
		rect73X = screenRectX + screenRectW - 122 - 135;
		rect73W = 135;
		rect73Y = screenRectY + 72;
		rect73H = 100;
		rect73 = ((long) rect73X << 48) | ((long) rect73Y << 32) | (rect73W << 16) | rect73H;
		rect20X = rect73X + 134;
		rect20W = Math.max(0, rect73W - 134 - -10);
		rect20Y = rect73Y + 43;
		rect20H = Math.max(0, rect73H - 43 - 50);
		rect20 = ((long) rect20X << 48) | ((long) rect20Y << 32) | (rect20W << 16) | rect20H;
		rect56X = rect73X + 3;
		rect56W = Math.max(0, rect73W - 3 - 3);
		rect56Y = rect73Y + 8;
		rect56H = Math.max(0, rect73H - 8 - 7);
		rect56 = ((long) rect56X << 48) | ((long) rect56Y << 32) | (rect56W << 16) | rect56H;
		rect161X = rect73X + 63;
		rect161W = Math.max(0, rect73W - 63 - 64);
		rect161Y = rect73Y + 2;
		rect161H = Math.max(0, rect73H - 2 - 93);
		rect161 = ((long) rect161X << 48) | ((long) rect161Y << 32) | (rect161W << 16) | rect161H;
		rect162X = rect73X + 63;
		rect162W = Math.max(0, rect73W - 63 - 64);
		rect162Y = rect73Y + 94;
		rect162H = Math.max(0, rect73H - 94 - 1);
		rect162 = ((long) rect162X << 48) | ((long) rect162Y << 32) | (rect162W << 16) | rect162H;
		// 60/120 is one half, so this rect is centred horizontally. At W = 320 the offset is 60.
		rect75X = screenRectX + (screenRectW - 200) * 60 / 120;
		rect75W = 200;
		rect75Y = screenRectY + screenRectH - 88 - 85;
		rect75H = 85;
		rect75 = ((long) rect75X << 48) | ((long) rect75Y << 32) | (rect75W << 16) | rect75H;
		rect96X = rect75X + 0;
		rect96W = Math.max(0, rect75W - 0 - 150);
		rect96Y = rect75Y + 0;
		rect96H = Math.max(0, rect75H - 0 - 0);
		rect96 = ((long) rect96X << 48) | ((long) rect96Y << 32) | (rect96W << 16) | rect96H;
		rect77X = screenRectX + 22;
		rect77W = 85;
		// The height scales with the screen: 217 * H / 240. This is 217 at H = 240 and 271 at H =
		// 300.
		rect77Y = screenRectY + screenRectH - 0 - 217 * screenRectH / 240;
		rect77H = 217 * screenRectH / 240;
		rect77 = ((long) rect77X << 48) | ((long) rect77Y << 32) | (rect77W << 16) | rect77H;
		rect78X = screenRectX + (screenRectW - 100) * 110 / 220;
		rect78W = 100;
		rect78Y = screenRectY + screenRectH - 0 - 22;
		rect78H = 22;
		rect78 = ((long) rect78X << 48) | ((long) rect78Y << 32) | (rect78W << 16) | rect78H;
		rect84X = screenRectX + screenRectW - 22 - 85;
		rect84W = 85;
		rect84Y = screenRectY + screenRectH - 0 - 217 * screenRectH / 240;
		rect84H = 217 * screenRectH / 240;
		rect84 = ((long) rect84X << 48) | ((long) rect84Y << 32) | (rect84W << 16) | rect84H;
		rect87X = screenRectX + (screenRectW - 85) * 120 / 235;
		rect87W = 85;
		rect87Y = screenRectY + (screenRectH - 36) * 201 / 204;
		rect87H = 36;
		rect87 = ((long) rect87X << 48) | ((long) rect87Y << 32) | (rect87W << 16) | rect87H;
		rect90X = screenRectX + 0;
		rect90W = Math.max(0, screenRectW - 0 - 0);
		rect90Y = screenRectY + screenRectH - 0 - 19;
		rect90H = 19;
		rect90 = ((long) rect90X << 48) | ((long) rect90Y << 32) | (rect90W << 16) | rect90H;
		rect92X = screenRectX + 70;
		rect92W = Math.max(0, screenRectW - 70 - 70);
		rect92Y = screenRectY + screenRectH - 45 - 25;
		rect92H = 25;
		rect92 = ((long) rect92X << 48) | ((long) rect92Y << 32) | (rect92W << 16) | rect92H;
		rect99X = screenRectX + (screenRectW - 36) * 234 / 284;
		rect99W = 36;
		rect99Y = screenRectY + screenRectH - 58 - 36;
		rect99H = 36;
		rect99 = ((long) rect99X << 48) | ((long) rect99Y << 32) | (rect99W << 16) | rect99H;
		rect100X = screenRectX + (screenRectW - 116) * 102 / 204;
		rect100W = 116;
		rect100Y = screenRectY + screenRectH - 33 - 135;
		rect100H = 135;
		rect100 = ((long) rect100X << 48) | ((long) rect100Y << 32) | (rect100W << 16) | rect100H;
		rect49X = rect100X - 33;
		rect49W = 55;
		rect49Y = rect100Y + rect100H - 80 - 55;
		rect49H = 55;
		rect49 = ((long) rect49X << 48) | ((long) rect49Y << 32) | (rect49W << 16) | rect49H;
		rect123X = rect100X + 30;
		rect123W = 55;
		rect123Y = rect100Y + rect100H - 80 - 55;
		rect123H = 55;
		rect123 = ((long) rect123X << 48) | ((long) rect123Y << 32) | (rect123W << 16) | rect123H;
		panelFrameX = screenRectX + 31;
		panelFrameW = Math.max(0, screenRectW - 31 - 31);
		panelFrameY = screenRectY + 32;
		panelFrameH = Math.max(0, screenRectH - 32 - 48);
		panelFrame = ((long) panelFrameX << 48) | ((long) panelFrameY << 32) | (panelFrameW << 16) | panelFrameH;
		// This is centred inside panelFrame rather than on the screen, so it depends on panelFrame being
		// computed just above.
		rect97X = panelFrameX + (panelFrameW - 8) * 125 / 250;
		rect97W = 8;
		rect97Y = panelFrameY + 30;
		rect97H = 5;
		rect97 = ((long) rect97X << 48) | ((long) rect97Y << 32) | (rect97W << 16) | rect97H;
		panelTitleX = panelFrameX + 4;
		panelTitleW = Math.max(0, panelFrameW - 4 - 4);
		panelTitleY = panelFrameY + 3;
		panelTitleH = 25;
		panelTitle = ((long) panelTitleX << 48) | ((long) panelTitleY << 32) | (panelTitleW << 16) | panelTitleH;
		rect120X = panelFrameX + (panelFrameW - 8) * 125 / 250;
		rect120W = 8;
		rect120Y = panelFrameY + panelFrameH - 2 - 5;
		rect120H = 5;
		rect120 = ((long) rect120X << 48) | ((long) rect120Y << 32) | (rect120W << 16) | rect120H;
		panelTextAreaX = panelFrameX + 12;
		panelTextAreaW = Math.max(0, panelFrameW - 12 - 12);
		panelTextAreaY = panelFrameY + 36;
		panelTextAreaH = Math.max(0, panelFrameH - 36 - 8);
		panelTextArea = ((long) panelTextAreaX << 48) | ((long) panelTextAreaY << 32) | (panelTextAreaW << 16) | panelTextAreaH;
		rect109X = screenRectX + (screenRectW - 6) * 158 / 314;
		rect109W = 6;
		rect109Y = screenRectY + screenRectH - 63 - 27;
		rect109H = 27;
		rect109 = ((long) rect109X << 48) | ((long) rect109Y << 32) | (rect109W << 16) | rect109H;
		rect115X = screenRectX + (screenRectW - 36) * 142 / 284;
		rect115W = 36;
		rect115Y = screenRectY + 35;
		rect115H = 36;
		rect115 = ((long) rect115X << 48) | ((long) rect115Y << 32) | (rect115W << 16) | rect115H;
		rect116X = screenRectX + (screenRectW - 36) * 142 / 284;
		rect116W = 36;
		rect116Y = screenRectY + screenRectH - 97 - 36;
		rect116H = 36;
		rect116 = ((long) rect116X << 48) | ((long) rect116Y << 32) | (rect116W << 16) | rect116H;
		rect121X = screenRectX + (screenRectW - 36) * 142 / 284;
		rect121W = 36;
		rect121Y = screenRectY + screenRectH - 10 - 36;
		rect121H = 36;
		rect121 = ((long) rect121X << 48) | ((long) rect121Y << 32) | (rect121W << 16) | rect121H;
		rect122X = screenRectX + 0;
		rect122W = Math.max(0, screenRectW - 0 - 0);
		rect122Y = screenRectY + screenRectH - 19 - 27;
		rect122H = 27;
		rect122 = ((long) rect122X << 48) | ((long) rect122Y << 32) | (rect122W << 16) | rect122H;
		rect126X = screenRectX + (screenRectW - 54) * 93 / 266;
		rect126W = 54;
		rect126Y = screenRectY + screenRectH - 186 - 54;
		rect126H = 54;
		rect126 = ((long) rect126X << 48) | ((long) rect126Y << 32) | (rect126W << 16) | rect126H;
		rect127X = screenRectX + 40;
		rect127W = Math.max(0, screenRectW - 40 - 40);
		rect127Y = screenRectY + 27;
		rect127H = 25;
		rect127 = ((long) rect127X << 48) | ((long) rect127Y << 32) | (rect127W << 16) | rect127H;
		rect129X = screenRectX + (screenRectW - 128) * 87 / 192;
		rect129W = 128;
		rect129Y = screenRectY + screenRectH - 43 - 61;
		rect129H = 61;
		rect129 = ((long) rect129X << 48) | ((long) rect129Y << 32) | (rect129W << 16) | rect129H;
		rect139X = screenRectX + 73;
		rect139W = Math.max(0, screenRectW - 73 - 67);
		rect139Y = screenRectY + 13;
		rect139H = 25;
		rect139 = ((long) rect139X << 48) | ((long) rect139Y << 32) | (rect139W << 16) | rect139H;
		rect141X = screenRectX + (screenRectW - 138) * 91 / 182;
		rect141W = 138;
		rect141Y = screenRectY + (screenRectH - 137) * 48 / 103;
		rect141H = 137;
		rect141 = ((long) rect141X << 48) | ((long) rect141Y << 32) | (rect141W << 16) | rect141H;
		rect144X = screenRectX + (screenRectW - 37) * 142 / 283;
		rect144W = 37;
		rect144Y = screenRectY + screenRectH - 40 - 30;
		rect144H = 30;
		rect144 = ((long) rect144X << 48) | ((long) rect144Y << 32) | (rect144W << 16) | rect144H;
		// 189/189 is 1, so the rect sits flush against the right edge: x = W - 131.
		rect146X = screenRectX + (screenRectW - 131) * 189 / 189;
		rect146W = 131;
		rect146Y = screenRectY + screenRectH - 155 - 85;
		rect146H = 85;
		rect146 = ((long) rect146X << 48) | ((long) rect146Y << 32) | (rect146W << 16) | rect146H;
		rect149X = screenRectX + (screenRectW - 36) * 50 / 284;
		rect149W = 36;
		rect149Y = screenRectY + (screenRectH - 36) * 106 / 204;
		rect149H = 36;
		rect149 = ((long) rect149X << 48) | ((long) rect149Y << 32) | (rect149W << 16) | rect149H;
		rect152X = screenRectX + 0;
		rect152W = Math.max(0, screenRectW - 0 - 0);
		rect152Y = screenRectY + (screenRectH - 50) * 97 / 190;
		rect152H = 50;
		rect152 = ((long) rect152X << 48) | ((long) rect152Y << 32) | (rect152W << 16) | rect152H;
		rect35X = rect152X + 76;
		rect35W = Math.max(0, rect152W - 76 - 64);
		rect35Y = rect152Y + 2;
		rect35H = 25;
		rect35 = ((long) rect35X << 48) | ((long) rect35Y << 32) | (rect35W << 16) | rect35H;
		rect82X = rect152X + 106;
		rect82W = 12;
		rect82Y = rect152Y + 33;
		rect82H = 12;
		rect82 = ((long) rect82X << 48) | ((long) rect82Y << 32) | (rect82W << 16) | rect82H;
		rect156X = screenRectX + (screenRectW - 41) * 123 / 279;
		rect156W = 41;
		rect156Y = screenRectY + screenRectH - 75 - 28;
		rect156H = 28;
		rect156 = ((long) rect156X << 48) | ((long) rect156Y << 32) | (rect156W << 16) | rect156H;
		rect163X = screenRectX + (screenRectW - 36) * 269 / 284;
		rect163W = 36;
		rect163Y = screenRectY + 102;
		rect163H = 36;
		rect163 = ((long) rect163X << 48) | ((long) rect163Y << 32) | (rect163W << 16) | rect163H;
		// The offset is half the size difference from 320x240, which centres the rect. It is 0 at
		// 320x240 and 5 at a width of 330. A screen smaller than 320 gives a negative offset.
		rect25X = 0 + ((screenWidth2 - 320) >> 1);
		rect25W = 320;
		rect25Y = 0 + ((screenHeight2 - 240) >> 1);
		rect25H = 240;
		rect25 = ((long) rect25X << 48) | ((long) rect25Y << 32) | (rect25W << 16) | rect25H;
		rect26X = 0 + ((screenWidth2 - 320) >> 1);
		rect26W = 320;
		rect26Y = 0 + ((screenHeight2 - 240) >> 1);
		rect26H = 240;
		rect26 = ((long) rect26X << 48) | ((long) rect26Y << 32) | (rect26W << 16) | rect26H;
		rect29X = 0 + ((screenWidth2 - 320) >> 1);
		rect29W = 320;
		rect29Y = 0 + ((screenHeight2 - 240) >> 1);
		rect29H = 240;
		rect29 = ((long) rect29X << 48) | ((long) rect29Y << 32) | (rect29W << 16) | rect29H;
		rect31X = 0 + ((screenWidth2 - 320) >> 1);
		rect31W = 320;
		rect31Y = 0 + ((screenHeight2 - 240) >> 1);
		rect31H = 240;
		rect31 = ((long) rect31X << 48) | ((long) rect31Y << 32) | (rect31W << 16) | rect31H;
		rect32X = 0 + ((screenWidth2 - 320) >> 1);
		rect32W = 320;
		rect32Y = 0 + ((screenHeight2 - 240) >> 1);
		rect32H = 240;
		rect32 = ((long) rect32X << 48) | ((long) rect32Y << 32) | (rect32W << 16) | rect32H;
		rect33X = 0 + ((screenWidth2 - 320) >> 1);
		rect33W = 320;
		rect33Y = 0 + ((screenHeight2 - 240) >> 1);
		rect33H = 240;
		rect33 = ((long) rect33X << 48) | ((long) rect33Y << 32) | (rect33W << 16) | rect33H;
		rect34X = 0 + ((screenWidth2 - 320) >> 1);
		rect34W = 320;
		rect34Y = 0 + ((screenHeight2 - 240) >> 1);
		rect34H = 240;
		rect34 = ((long) rect34X << 48) | ((long) rect34Y << 32) | (rect34W << 16) | rect34H;
		// Rect44 is screenRect with width and height exchanged, and the block that follows builds the
		// other orientation's layout from it.
		rect44X = 0;
		// This is built from screenHeight and screenWidth in swapped roles, so the rect is as wide
		// as the screen is tall.
		rect44W = Math.max(0, screenHeight - 0 - 0);
		rect44Y = 0;
		rect44H = Math.max(0, screenWidth - 0 - 0);
		rect44 = ((long) rect44X << 48) | ((long) rect44Y << 32) | (rect44W << 16) | rect44H;
		rect1X = rect44X + (rect44W - 138) * 51 / 102;
		rect1W = 138;
		rect1Y = rect44Y + (rect44H - 137) * 70 / 183;
		rect1H = 137;
		rect1 = ((long) rect1X << 48) | ((long) rect1Y << 32) | (rect1W << 16) | rect1H;
		rect2X = rect44X + (rect44W - 41) * 83 / 199;
		rect2W = 41;
		rect2Y = rect44Y + rect44H - 87 - 28;
		rect2H = 28;
		rect2 = ((long) rect2X << 48) | ((long) rect2Y << 32) | (rect2W << 16) | rect2H;
		rect3X = rect44X + 0;
		rect3W = Math.max(0, rect44W - 0 - 0);
		rect3Y = rect44Y + rect44H - 0 - 17;
		rect3H = 17;
		rect3 = ((long) rect3X << 48) | ((long) rect3Y << 32) | (rect3W << 16) | rect3H;
		rect80X = rect3X + 3;
		rect80W = Math.max(0, rect3W - 3 - 3);
		rect80Y = rect3Y + 0;
		rect80H = Math.max(0, rect3H - 0 - 0);
		rect80 = ((long) rect80X << 48) | ((long) rect80Y << 32) | (rect80W << 16) | rect80H;
		rect143X = rect80X + 0;
		rect143W = Math.max(0, rect80W - 0 - 121);
		rect143Y = rect80Y + 0;
		rect143H = Math.max(0, rect80H - 0 - 0);
		rect143 = ((long) rect143X << 48) | ((long) rect143Y << 32) | (rect143W << 16) | rect143H;
		rect4X = rect44X + 0;
		rect4W = Math.max(0, rect44W - 0 - 0);
		rect4Y = rect44Y + rect44H - 111 - 16;
		rect4H = 16;
		rect4 = ((long) rect4X << 48) | ((long) rect4Y << 32) | (rect4W << 16) | rect4H;
		rect8X = rect44X + (rect44W - 77) * 0 / 163;
		rect8W = 77;
		rect8Y = rect44Y + rect44H - 0 - 89;
		rect8H = 89;
		rect8 = ((long) rect8X << 48) | ((long) rect8Y << 32) | (rect8W << 16) | rect8H;
		rect11X = rect44X + (rect44W - 36) * 16 / 204;
		rect11W = 36;
		rect11Y = rect44Y + rect44H - 74 - 36;
		rect11H = 36;
		rect11 = ((long) rect11X << 48) | ((long) rect11Y << 32) | (rect11W << 16) | rect11H;
		rect15X = rect44X + 98;
		rect15W = 135;
		rect15Y = rect44Y + 81;
		rect15H = 107;
		rect15 = ((long) rect15X << 48) | ((long) rect15Y << 32) | (rect15W << 16) | rect15H;
		rect55X = rect15X + 4;
		rect55W = Math.max(0, rect15W - 4 - 6);
		rect55Y = rect15Y + 6;
		rect55H = Math.max(0, rect15H - 6 - 6);
		rect55 = ((long) rect55X << 48) | ((long) rect55Y << 32) | (rect55W << 16) | rect55H;
		rect105X = rect15X + 63;
		rect105W = Math.max(0, rect15W - 63 - 64);
		rect105Y = rect15Y + 102;
		rect105H = Math.max(0, rect15H - 102 - 0);
		rect105 = ((long) rect105X << 48) | ((long) rect105Y << 32) | (rect105W << 16) | rect105H;
		rect113X = rect15X - 11;
		rect113W = Math.max(0, rect15W - -11 - 135);
		rect113Y = rect15Y + 51;
		rect113H = Math.max(0, rect15H - 51 - 49);
		rect113 = ((long) rect113X << 48) | ((long) rect113Y << 32) | (rect113W << 16) | rect113H;
		rect158X = rect15X + 63;
		rect158W = Math.max(0, rect15W - 63 - 64);
		rect158Y = rect15Y + 0;
		rect158H = Math.max(0, rect15H - 0 - 102);
		rect158 = ((long) rect158X << 48) | ((long) rect158Y << 32) | (rect158W << 16) | rect158H;
		rect16X = rect44X + 20;
		rect16W = Math.max(0, rect44W - 20 - 20);
		rect16Y = rect44Y + 17;
		rect16H = 25;
		rect16 = ((long) rect16X << 48) | ((long) rect16Y << 32) | (rect16W << 16) | rect16H;
		rect17X = rect44X + 5;
		rect17W = 91;
		rect17Y = rect44Y + 4;
		rect17H = 24;
		rect17 = ((long) rect17X << 48) | ((long) rect17Y << 32) | (rect17W << 16) | rect17H;
		rect19X = rect44X + 0;
		rect19W = Math.max(0, rect44W - 0 - 0);
		rect19Y = rect44Y + rect44H - 17 - 26;
		rect19H = 26;
		rect19 = ((long) rect19X << 48) | ((long) rect19Y << 32) | (rect19W << 16) | rect19H;
		rect27X = rect44X + (rect44W - 36) * 188 / 204;
		rect27W = 36;
		rect27Y = rect44Y + rect44H - 74 - 36;
		rect27H = 36;
		rect27 = ((long) rect27X << 48) | ((long) rect27Y << 32) | (rect27W << 16) | rect27H;
		rect36X = rect44X + (rect44W - 36) * 102 / 204;
		rect36W = 36;
		rect36Y = rect44Y + rect44H - 52 - 36;
		rect36H = 36;
		rect36 = ((long) rect36X << 48) | ((long) rect36Y << 32) | (rect36W << 16) | rect36H;
		rect40X = rect44X + 8;
		rect40W = 85;
		// The height scales as 240/320 of rect44H. At rect44H = 320 this gives 240, and y = 320 -
		// 17 - 240 = 63.
		rect40Y = rect44Y + rect44H - 17 - 240 * rect44H / 320;
		rect40H = 240 * rect44H / 320;
		rect40 = ((long) rect40X << 48) | ((long) rect40Y << 32) | (rect40W << 16) | rect40H;
		rect42X = rect44X + (rect44W - 85) * 77 / 155;
		rect42W = 85;
		rect42Y = rect44Y + (rect44H - 36) * 235 / 284;
		rect42H = 36;
		rect42 = ((long) rect42X << 48) | ((long) rect42Y << 32) | (rect42W << 16) | rect42H;
		rect46X = rect44X + 0;
		rect46W = Math.max(0, rect44W - 0 - 0);
		rect46Y = rect44Y + rect44H - 0 - 17;
		rect46H = 17;
		rect46 = ((long) rect46X << 48) | ((long) rect46Y << 32) | (rect46W << 16) | rect46H;
		rect48X = rect44X + 0;
		rect48W = Math.max(0, rect44W - 0 - 0);
		rect48Y = rect44Y + rect44H - 153 - 4;
		rect48H = 4;
		rect48 = ((long) rect48X << 48) | ((long) rect48Y << 32) | (rect48W << 16) | rect48H;
		rect50X = rect44X + (rect44W - 85) * 77 / 155;
		rect50W = 85;
		rect50Y = rect44Y + rect44H - 64 - 240 * rect44H / 320;
		rect50H = 240 * rect44H / 320;
		rect50 = ((long) rect50X << 48) | ((long) rect50Y << 32) | (rect50W << 16) | rect50H;
		rect22X = rect50X - 6;
		rect22W = Math.max(0, rect50W - -6 - 24);
		rect22Y = rect50Y + 71;
		rect22H = Math.max(0, rect50H - 71 - 102);
		rect22 = ((long) rect22X << 48) | ((long) rect22Y << 32) | (rect22W << 16) | rect22H;
		rect28X = rect50X + 28;
		rect28W = Math.max(0, rect50W - 28 - -23);
		rect28Y = rect50Y + 160;
		rect28H = Math.max(0, rect50H - 160 - 0);
		rect28 = ((long) rect28X << 48) | ((long) rect28Y << 32) | (rect28W << 16) | rect28H;
		rect30X = rect50X - 31;
		rect30W = Math.max(0, rect50W - -31 - 36);
		rect30Y = rect50Y + 160;
		rect30H = Math.max(0, rect50H - 160 - 0);
		rect30 = ((long) rect30X << 48) | ((long) rect30Y << 32) | (rect30W << 16) | rect30H;
		rect43X = rect50X - 3;
		rect43W = Math.max(0, rect50W - -3 - 24);
		rect43Y = rect50Y + 0;
		rect43H = Math.max(0, rect50H - 0 - 176);
		rect43 = ((long) rect43X << 48) | ((long) rect43Y << 32) | (rect43W << 16) | rect43H;
		rect69X = rect50X + 7;
		rect69W = Math.max(0, rect50W - 7 - 19);
		rect69Y = rect50Y + 39;
		rect69H = Math.max(0, rect50H - 39 - 142);
		rect69 = ((long) rect69X << 48) | ((long) rect69Y << 32) | (rect69W << 16) | rect69H;
		rect93X = rect50X - 26;
		rect93W = Math.max(0, rect50W - -26 - -18);
		rect93Y = rect50Y + 23;
		rect93H = Math.max(0, rect50H - 23 - 88);
		rect93 = ((long) rect93X << 48) | ((long) rect93Y << 32) | (rect93W << 16) | rect93H;
		rect117X = rect50X + 20;
		rect117W = Math.max(0, rect50W - 20 - -31);
		rect117Y = rect50Y + 146;
		// Subtracting -2 extends the rect 2 pixels below its parent's bottom edge.
		rect117H = Math.max(0, rect50H - 146 - -2);
		rect117 = ((long) rect117X << 48) | ((long) rect117Y << 32) | (rect117W << 16) | rect117H;
		rect119X = rect50X - 37;
		rect119W = Math.max(0, rect50W - -37 - 26);
		rect119Y = rect50Y + 146;
		rect119H = Math.max(0, rect50H - 146 - -2);
		rect119 = ((long) rect119X << 48) | ((long) rect119Y << 32) | (rect119W << 16) | rect119H;
		rect157X = rect50X + 39;
		rect157W = Math.max(0, rect50W - 39 - 18);
		rect157Y = rect50Y + 98;
		rect157H = Math.max(0, rect50H - 98 - 114);
		rect157 = ((long) rect157X << 48) | ((long) rect157Y << 32) | (rect157W << 16) | rect157H;
		rect159X = rect50X + 6;
		rect159W = Math.max(0, rect50W - 6 - 29);
		rect159Y = rect50Y + 64;
		rect159H = Math.max(0, rect50H - 64 - 126);
		rect159 = ((long) rect159X << 48) | ((long) rect159Y << 32) | (rect159W << 16) | rect159H;
		rect160X = rect50X + 16;
		rect160W = Math.max(0, rect50W - 16 - 21);
		rect160Y = rect50Y + 26;
		rect160H = Math.max(0, rect50H - 26 - 166);
		rect160 = ((long) rect160X << 48) | ((long) rect160Y << 32) | (rect160W << 16) | rect160H;
		rect53X = rect44X + rect44W - 5 - 91;
		rect53W = 91;
		rect53Y = rect44Y + 4;
		rect53H = 24;
		rect53 = ((long) rect53X << 48) | ((long) rect53Y << 32) | (rect53W << 16) | rect53H;
		rect59X = rect44X + (rect44W - 116) * 62 / 124;
		rect59W = 116;
		rect59Y = rect44Y + rect44H - 67 - 135;
		rect59H = 135;
		rect59 = ((long) rect59X << 48) | ((long) rect59Y << 32) | (rect59W << 16) | rect59H;
		rect70X = rect59X - 33;
		rect70W = 55;
		rect70Y = rect59Y + rect59H - 80 - 55;
		rect70H = 55;
		rect70 = ((long) rect70X << 48) | ((long) rect70Y << 32) | (rect70W << 16) | rect70H;
		rect147X = rect59X + 30;
		rect147W = 55;
		rect147Y = rect59Y + rect59H - 80 - 55;
		rect147H = 55;
		rect147 = ((long) rect147X << 48) | ((long) rect147Y << 32) | (rect147W << 16) | rect147H;
		rect60X = rect44X + 31;
		rect60W = Math.max(0, rect44W - 31 - 31);
		rect60Y = rect44Y + 45;
		rect60H = Math.max(0, rect44H - 45 - 64);
		rect60 = ((long) rect60X << 48) | ((long) rect60Y << 32) | (rect60W << 16) | rect60H;
		rect63X = rect44X + (rect44W - 200) * 20 / 40;
		rect63W = 200;
		rect63Y = rect44Y + rect44H - 87 - 85;
		rect63H = 85;
		rect63 = ((long) rect63X << 48) | ((long) rect63Y << 32) | (rect63W << 16) | rect63H;
		rect125X = rect63X + 0;
		rect125W = Math.max(0, rect63W - 0 - 150);
		rect125Y = rect63Y + 0;
		rect125H = Math.max(0, rect63H - 0 - 0);
		rect125 = ((long) rect125X << 48) | ((long) rect125Y << 32) | (rect125W << 16) | rect125H;
		rect74X = rect44X + (rect44W - 36) * 188 / 204;
		rect74W = 36;
		rect74Y = rect44Y + (rect44H - 36) * 135 / 284;
		rect74H = 36;
		rect74 = ((long) rect74X << 48) | ((long) rect74Y << 32) | (rect74W << 16) | rect74H;
		rect76X = rect44X + (rect44W - 36) * 16 / 204;
		rect76W = 36;
		rect76Y = rect44Y + (rect44H - 36) * 135 / 284;
		rect76H = 36;
		rect76 = ((long) rect76X << 48) | ((long) rect76Y << 32) | (rect76W << 16) | rect76H;
		rect85X = rect44X + (rect44W - 65) * 87 / 175;
		rect85W = 65;
		rect85Y = rect44Y + 60;
		rect85H = 15;
		rect85 = ((long) rect85X << 48) | ((long) rect85Y << 32) | (rect85W << 16) | rect85H;
		rect91X = rect44X + (rect44W - 100) * 70 / 140;
		rect91W = 100;
		rect91Y = rect44Y + rect44H - 0 - 22;
		rect91H = 22;
		rect91 = ((long) rect91X << 48) | ((long) rect91Y << 32) | (rect91W << 16) | rect91H;
		rect95X = rect44X + 31;
		rect95W = Math.max(0, rect44W - 31 - 31);
		rect95Y = rect44Y + 44;
		rect95H = Math.max(0, rect44H - 44 - 64);
		rect95 = ((long) rect95X << 48) | ((long) rect95Y << 32) | (rect95W << 16) | rect95H;
		rect24X = rect95X + 8;
		rect24W = Math.max(0, rect95W - 8 - 8);
		rect24Y = rect95Y + 3;
		rect24H = 24;
		rect24 = ((long) rect24X << 48) | ((long) rect24Y << 32) | (rect24W << 16) | rect24H;
		rect83X = rect95X + (rect95W - 8) * 84 / 170;
		rect83W = 8;
		rect83Y = rect95Y + rect95H - 3 - 5;
		rect83H = 5;
		rect83 = ((long) rect83X << 48) | ((long) rect83Y << 32) | (rect83W << 16) | rect83H;
		rect88X = rect95X + (rect95W - 8) * 84 / 170;
		rect88W = 8;
		rect88Y = rect95Y + 28;
		rect88H = 5;
		rect88 = ((long) rect88X << 48) | ((long) rect88Y << 32) | (rect88W << 16) | rect88H;
		rect142X = rect95X + 8;
		rect142W = Math.max(0, rect95W - 8 - 8);
		rect142Y = rect95Y + 35;
		rect142H = Math.max(0, rect95H - 35 - 9);
		rect142 = ((long) rect142X << 48) | ((long) rect142Y << 32) | (rect142W << 16) | rect142H;
		rect98X = rect44X + rect44W - 98 - 135;
		rect98W = 135;
		rect98Y = rect44Y + 81;
		rect98H = 107;
		rect98 = ((long) rect98X << 48) | ((long) rect98Y << 32) | (rect98W << 16) | rect98H;
		rect13X = rect98X + 63;
		rect13W = Math.max(0, rect98W - 63 - 64);
		rect13Y = rect98Y + 0;
		rect13H = Math.max(0, rect98H - 0 - 102);
		rect13 = ((long) rect13X << 48) | ((long) rect13Y << 32) | (rect13W << 16) | rect13H;
		rect81X = rect98X + 6;
		rect81W = Math.max(0, rect98W - 6 - 4);
		rect81Y = rect98Y + 6;
		rect81H = Math.max(0, rect98H - 6 - 6);
		rect81 = ((long) rect81X << 48) | ((long) rect81Y << 32) | (rect81W << 16) | rect81H;
		rect89X = rect98X + 63;
		rect89W = Math.max(0, rect98W - 63 - 64);
		rect89Y = rect98Y + 102;
		rect89H = Math.max(0, rect98H - 102 - 0);
		rect89 = ((long) rect89X << 48) | ((long) rect89Y << 32) | (rect89W << 16) | rect89H;
		rect140X = rect98X + 135;
		rect140W = Math.max(0, rect98W - 135 - -11);
		rect140Y = rect98Y + 51;
		rect140H = Math.max(0, rect98H - 51 - 49);
		rect140 = ((long) rect140X << 48) | ((long) rect140Y << 32) | (rect140W << 16) | rect140H;
		rect101X = rect44X + rect44W - 8 - 85;
		rect101W = 85;
		rect101Y = rect44Y + rect44H - 17 - 240 * rect44H / 320;
		rect101H = 240 * rect44H / 320;
		rect101 = ((long) rect101X << 48) | ((long) rect101Y << 32) | (rect101W << 16) | rect101H;
		rect106X = rect44X + (rect44W - 6) * 118 / 234;
		rect106W = 6;
		rect106Y = rect44Y + rect44H - 75 - 27;
		rect106H = 27;
		rect106 = ((long) rect106X << 48) | ((long) rect106Y << 32) | (rect106W << 16) | rect106H;
		rect110X = rect44X + (rect44W - 36) * 189 / 204;
		rect110W = 36;
		rect110Y = rect44Y + 31;
		rect110H = 36;
		rect110 = ((long) rect110X << 48) | ((long) rect110Y << 32) | (rect110W << 16) | rect110H;
		// 166/166 is 1, so this rect sits flush against the right edge of rect44.
		rect114X = rect44X + (rect44W - 74) * 166 / 166;
		rect114W = 74;
		rect114Y = rect44Y + rect44H - 155 - 94;
		rect114H = 94;
		rect114 = ((long) rect114X << 48) | ((long) rect114Y << 32) | (rect114W << 16) | rect114H;
		rect118X = rect44X + (rect44W - 74) * 83 / 166;
		rect118W = 74;
		rect118Y = rect44Y + rect44H - 87 - 32;
		rect118H = 32;
		rect118 = ((long) rect118X << 48) | ((long) rect118Y << 32) | (rect118W << 16) | rect118H;
		rect124X = rect44X + (rect44W - 36) * 99 / 204;
		rect124W = 36;
		rect124Y = rect44Y + rect44H - 152 - 36;
		rect124H = 36;
		rect124 = ((long) rect124X << 48) | ((long) rect124Y << 32) | (rect124W << 16) | rect124H;
		rect130X = rect44X + 0;
		rect130W = Math.max(0, rect44W - 0 - 0);
		rect130Y = rect44Y + 0;
		rect130H = 24;
		rect130 = ((long) rect130X << 48) | ((long) rect130Y << 32) | (rect130W << 16) | rect130H;
		rect131X = rect44X + (rect44W - 36) * 102 / 204;
		rect131W = 36;
		rect131Y = rect44Y + 41;
		rect131H = 36;
		rect131 = ((long) rect131X << 48) | ((long) rect131Y << 32) | (rect131W << 16) | rect131H;
		rect132X = rect44X + (rect44W - 128) * 50 / 112;
		rect132W = 128;
		rect132Y = rect44Y + rect44H - 44 - 61;
		rect132H = 61;
		rect132 = ((long) rect132X << 48) | ((long) rect132Y << 32) | (rect132W << 16) | rect132H;
		rect133X = rect44X + 20;
		rect133W = Math.max(0, rect44W - 20 - 20);
		rect133Y = rect44Y + 35;
		rect133H = 25;
		rect133 = ((long) rect133X << 48) | ((long) rect133Y << 32) | (rect133W << 16) | rect133H;
		rect134X = rect44X + (rect44W - 66) * 88 / 174;
		rect134W = 66;
		rect134Y = rect44Y + rect44H - 73 - 20;
		rect134H = 20;
		rect134 = ((long) rect134X << 48) | ((long) rect134Y << 32) | (rect134W << 16) | rect134H;
		rect135X = rect44X + (rect44W - 35) * 106 / 205;
		rect135W = 35;
		rect135Y = rect44Y + rect44H - 6 - 35;
		rect135H = 35;
		rect135 = ((long) rect135X << 48) | ((long) rect135Y << 32) | (rect135W << 16) | rect135H;
		rect136X = rect44X + 0;
		rect136W = Math.max(0, rect44W - 0 - 0);
		rect136Y = rect44Y + (rect44H - 50) * 135 / 270;
		rect136H = 50;
		rect136 = ((long) rect136X << 48) | ((long) rect136Y << 32) | (rect136W << 16) | rect136H;
		rect37X = rect136X + 60;
		rect37W = 12;
		rect37Y = rect136Y + 33;
		rect37H = 12;
		rect37 = ((long) rect37X << 48) | ((long) rect37Y << 32) | (rect37W << 16) | rect37H;
		rect137X = rect136X + 30;
		rect137W = Math.max(0, rect136W - 30 - 30);
		rect137Y = rect136Y + 2;
		rect137H = 25;
		rect137 = ((long) rect137X << 48) | ((long) rect137Y << 32) | (rect137W << 16) | rect137H;
		rect145X = rect44X + 20;
		rect145W = Math.max(0, rect44W - 20 - 20);
		rect145Y = rect44Y + rect44H - 47 - 25;
		rect145H = 25;
		rect145 = ((long) rect145X << 48) | ((long) rect145Y << 32) | (rect145W << 16) | rect145H;
		rect150X = rect44X + (rect44W - 36) * 16 / 204;
		rect150W = 36;
		rect150Y = rect44Y + 30;
		rect150H = 36;
		rect150 = ((long) rect150X << 48) | ((long) rect150Y << 32) | (rect150W << 16) | rect150H;
		rect151X = rect44X + (rect44W - 37) * 102 / 203;
		rect151W = 37;
		rect151Y = rect44Y + rect44H - 52 - 30;
		rect151H = 30;
		rect151 = ((long) rect151X << 48) | ((long) rect151Y << 32) | (rect151W << 16) | rect151H;
		rect164X = rect44X + (rect44W - 54) * 55 / 186;
		rect164W = 54;
		rect164Y = rect44Y + rect44H - 226 - 54;
		rect164H = 54;
		rect164 = ((long) rect164X << 48) | ((long) rect164Y << 32) | (rect164W << 16) | rect164H;
		// This mirrors the rect25 family with the axes exchanged. The X offset comes from the
		// height and the Y offset from the width, each relative to 240x320.
		rect57X = 0 + ((screenHeight - 240) >> 1);
		rect57W = 240;
		rect57Y = 0 + ((screenWidth - 320) >> 1);
		rect57H = 320;
		rect57 = ((long) rect57X << 48) | ((long) rect57Y << 32) | (rect57W << 16) | rect57H;
		rect58X = 0 + ((screenHeight - 240) >> 1);
		rect58W = 240;
		rect58Y = 0 + ((screenWidth - 320) >> 1);
		rect58H = 320;
		rect58 = ((long) rect58X << 48) | ((long) rect58Y << 32) | (rect58W << 16) | rect58H;
		rect61X = 0 + ((screenHeight - 240) >> 1);
		rect61W = 240;
		rect61Y = 0 + ((screenWidth - 320) >> 1);
		rect61H = 320;
		rect61 = ((long) rect61X << 48) | ((long) rect61Y << 32) | (rect61W << 16) | rect61H;
		rect62X = 0 + ((screenHeight - 240) >> 1);
		rect62W = 240;
		rect62Y = 0 + ((screenWidth - 320) >> 1);
		rect62H = 320;
		rect62 = ((long) rect62X << 48) | ((long) rect62Y << 32) | (rect62W << 16) | rect62H;
		rect64X = 0 + ((screenHeight - 240) >> 1);
		rect64W = 240;
		rect64Y = 0 + ((screenWidth - 320) >> 1);
		rect64H = 320;
		rect64 = ((long) rect64X << 48) | ((long) rect64Y << 32) | (rect64W << 16) | rect64H;
		rect66X = 0 + ((screenHeight - 240) >> 1);
		rect66W = 240;
		rect66Y = 0 + ((screenWidth - 320) >> 1);
		rect66H = 320;
		rect66 = ((long) rect66X << 48) | ((long) rect66Y << 32) | (rect66W << 16) | rect66H;
		rect67X = 0 + ((screenHeight - 240) >> 1);
		rect67W = 240;
		rect67Y = 0 + ((screenWidth - 320) >> 1);
		rect67H = 320;
		rect67 = ((long) rect67X << 48) | ((long) rect67Y << 32) | (rect67W << 16) | rect67H;
		// Rect165 is the lower part of the screen from the top of the rect152 band down to the
		// bottom edge, and rect167 is the part above that band, so the two together cover screenRect.
		rect165X = screenRectX + 0;
		rect165W = Math.max(0, screenRectW - 0 - 0);
		rect165Y = rect152Y;
		rect165H = Math.max(0, screenRectY + screenRectH - rect152Y - 0);
		rect165 = ((long) rect165X << 48) | ((long) rect165Y << 32) | (rect165W << 16) | rect165H;
		rect167X = screenRectX + 0;
		rect167W = Math.max(0, screenRectW - 0 - 0);
		rect167Y = screenRectY + 0;
		rect167H = Math.max(0, rect152Y - screenRectY);
		rect167 = ((long) rect167X << 48) | ((long) rect167Y << 32) | (rect167W << 16) | rect167H;
		// Rect169 is a point anchor rather than a box: x is the horizontal centre of screenRect, y is
		// 100 pixels above the bottom edge, the height (80) reaches down to 20 pixels above the
		// bottom edge, and the width (40) is a horizontal step. At 320x240 this gives 160, 140, 40,
		// 80.
		rect169X = screenRectX + (screenRectW >> 1);
		rect169W = 40;
		rect169Y = screenRectY + screenRectH - 20 - 80;
		rect169H = 80;
		rect169 = ((long) rect169X << 48) | ((long) rect169Y << 32) | (rect169W << 16) | rect169H;
		// The same three rects for the other orientation, built from rect44 and rect136.
		rect166X = rect44X + 0;
		rect166W = Math.max(0, rect44W - 0 - 0);
		rect166Y = rect136Y;
		rect166H = Math.max(0, rect44Y + rect44H - rect136Y - 0);
		rect166 = ((long) rect166X << 48) | ((long) rect166Y << 32) | (rect166W << 16) | rect166H;
		rect168X = rect44X + 0;
		rect168W = Math.max(0, rect44W - 0 - 0);
		rect168Y = rect44Y + 0;
		rect168H = Math.max(0, rect136Y - rect44Y);
		rect168 = ((long) rect168X << 48) | ((long) rect168Y << 32) | (rect168W << 16) | rect168H;
		rect170X = rect44X + (rect44W >> 1);
		rect170W = 40;
		rect170Y = rect44Y + rect44H - 20 - 80;
		rect170H = 80;
		rect170 = ((long) rect170X << 48) | ((long) rect170Y << 32) | (rect170W << 16) | rect170H;
	}

	static {
		// The rects are designed for 320x240 (screenRect family) and 240x320 (rect44 family), so they
		// are always built with the landscape size first, whatever ScreenConfig holds at load.
		if (ScreenConfig.screenWidth < ScreenConfig.screenHeight) {
			int size = ScreenConfig.screenWidth;
			ScreenConfig.screenWidth = ScreenConfig.screenHeight;
			ScreenConfig.screenHeight = size;
		}
		initRects();
		// The unswapped layout is the portrait one: GameCanvas.updateLayout calls swapRects when
		// the canvas is wider than tall, and the painters put the soft-key labels at the right
		// edge while swapped is true. This exchange puts the portrait rects (and the 240x320
		// size in ScreenConfig) in place as the starting, unswapped state.
		swapRects();
		swapped = false;
	}

	/**
	 * This flips on every call to swapRects, so it shows whether the exchanged layout is the one
	 * currently in place.
	 */
	public static boolean swapped = false;

	// Swaps the screen dimensions and exchanges each rect with its counterpart in the other orientation.
	public static final void swapRects() {
		// The screen dimensions are exchanged too, so ScreenConfig and the rects keep describing
		// the same orientation.
		int temp = ScreenConfig.screenHeight;
		ScreenConfig.screenHeight = ScreenConfig.screenWidth;
		ScreenConfig.screenWidth = temp;

		temp = rect1X;
		rect1X = rect141X;
		rect141X = temp;

		temp = rect1Y;
		rect1Y = rect141Y;
		rect141Y = temp;

		temp = rect1W;
		rect1W = rect141W;
		rect141W = temp;

		temp = rect1H;
		rect1H = rect141H;
		rect141H = temp;

		long tempLong = rect1;
		rect1 = rect141;
		rect141 = tempLong;

		temp = rect2X;
		rect2X = rect156X;
		rect156X = temp;

		temp = rect2Y;
		rect2Y = rect156Y;
		rect156Y = temp;

		temp = rect2W;
		rect2W = rect156W;
		rect156W = temp;

		temp = rect2H;
		rect2H = rect156H;
		rect156H = temp;

		tempLong = rect2;
		rect2 = rect156;
		rect156 = tempLong;

		temp = rect3X;
		rect3X = softKeyBarX;
		softKeyBarX = temp;

		temp = rect3Y;
		rect3Y = softKeyBarY;
		softKeyBarY = temp;

		temp = rect3W;
		rect3W = softKeyBarW;
		softKeyBarW = temp;

		temp = rect3H;
		rect3H = softKeyBarH;
		softKeyBarH = temp;

		tempLong = rect3;
		rect3 = softKeyBar;
		softKeyBar = tempLong;

		temp = rect4X;
		rect4X = rect52X;
		rect52X = temp;

		temp = rect4Y;
		rect4Y = rect52Y;
		rect52Y = temp;

		temp = rect4W;
		rect4W = rect52W;
		rect52W = temp;

		temp = rect4H;
		rect4H = rect52H;
		rect52H = temp;

		tempLong = rect4;
		rect4 = rect52;
		rect52 = tempLong;

		temp = rect8X;
		rect8X = rect9X;
		rect9X = temp;

		temp = rect8Y;
		rect8Y = rect9Y;
		rect9Y = temp;

		temp = rect8W;
		rect8W = rect9W;
		rect9W = temp;

		temp = rect8H;
		rect8H = rect9H;
		rect9H = temp;

		tempLong = rect8;
		rect8 = rect9;
		rect9 = tempLong;

		temp = rect11X;
		rect11X = rect6X;
		rect6X = temp;

		temp = rect11Y;
		rect11Y = rect6Y;
		rect6Y = temp;

		temp = rect11W;
		rect11W = rect6W;
		rect6W = temp;

		temp = rect11H;
		rect11H = rect6H;
		rect6H = temp;

		tempLong = rect11;
		rect11 = rect6;
		rect6 = tempLong;

		temp = rect13X;
		rect13X = rect161X;
		rect161X = temp;

		temp = rect13Y;
		rect13Y = rect161Y;
		rect161Y = temp;

		temp = rect13W;
		rect13W = rect161W;
		rect161W = temp;

		temp = rect13H;
		rect13H = rect161H;
		rect161H = temp;

		tempLong = rect13;
		rect13 = rect161;
		rect161 = tempLong;

		temp = rect15X;
		rect15X = rect18X;
		rect18X = temp;

		temp = rect15Y;
		rect15Y = rect18Y;
		rect18Y = temp;

		temp = rect15W;
		rect15W = rect18W;
		rect18W = temp;

		temp = rect15H;
		rect15H = rect18H;
		rect18H = temp;

		tempLong = rect15;
		rect15 = rect18;
		rect18 = tempLong;

		temp = rect16X;
		rect16X = rect139X;
		rect139X = temp;

		temp = rect16Y;
		rect16Y = rect139Y;
		rect139Y = temp;

		temp = rect16W;
		rect16W = rect139W;
		rect139W = temp;

		temp = rect16H;
		rect16H = rect139H;
		rect139H = temp;

		tempLong = rect16;
		rect16 = rect139;
		rect139 = tempLong;

		temp = rect17X;
		rect17X = rect7X;
		rect7X = temp;

		temp = rect17Y;
		rect17Y = rect7Y;
		rect7Y = temp;

		temp = rect17W;
		rect17W = rect7W;
		rect7W = temp;

		temp = rect17H;
		rect17H = rect7H;
		rect7H = temp;

		tempLong = rect17;
		rect17 = rect7;
		rect7 = tempLong;

		temp = rect19X;
		rect19X = rect122X;
		rect122X = temp;

		temp = rect19Y;
		rect19Y = rect122Y;
		rect122Y = temp;

		temp = rect19W;
		rect19W = rect122W;
		rect122W = temp;

		temp = rect19H;
		rect19H = rect122H;
		rect122H = temp;

		tempLong = rect19;
		rect19 = rect122;
		rect122 = tempLong;

		temp = rect22X;
		rect22X = rect68X;
		rect68X = temp;

		temp = rect22Y;
		rect22Y = rect68Y;
		rect68Y = temp;

		temp = rect22W;
		rect22W = rect68W;
		rect68W = temp;

		temp = rect22H;
		rect22H = rect68H;
		rect68H = temp;

		tempLong = rect22;
		rect22 = rect68;
		rect68 = tempLong;

		temp = rect24X;
		rect24X = panelTitleX;
		panelTitleX = temp;

		temp = rect24Y;
		rect24Y = panelTitleY;
		panelTitleY = temp;

		temp = rect24W;
		rect24W = panelTitleW;
		panelTitleW = temp;

		temp = rect24H;
		rect24H = panelTitleH;
		panelTitleH = temp;

		tempLong = rect24;
		rect24 = panelTitle;
		panelTitle = tempLong;

		temp = rect27X;
		rect27X = rect99X;
		rect99X = temp;

		temp = rect27Y;
		rect27Y = rect99Y;
		rect99Y = temp;

		temp = rect27W;
		rect27W = rect99W;
		rect99W = temp;

		temp = rect27H;
		rect27H = rect99H;
		rect99H = temp;

		tempLong = rect27;
		rect27 = rect99;
		rect99 = tempLong;

		temp = rect28X;
		rect28X = rect71X;
		rect71X = temp;

		temp = rect28Y;
		rect28Y = rect71Y;
		rect71Y = temp;

		temp = rect28W;
		rect28W = rect71W;
		rect71W = temp;

		temp = rect28H;
		rect28H = rect71H;
		rect71H = temp;

		tempLong = rect28;
		rect28 = rect71;
		rect71 = tempLong;

		temp = rect30X;
		rect30X = rect72X;
		rect72X = temp;

		temp = rect30Y;
		rect30Y = rect72Y;
		rect72Y = temp;

		temp = rect30W;
		rect30W = rect72W;
		rect72W = temp;

		temp = rect30H;
		rect30H = rect72H;
		rect72H = temp;

		tempLong = rect30;
		rect30 = rect72;
		rect72 = tempLong;

		temp = rect36X;
		rect36X = rect121X;
		rect121X = temp;

		temp = rect36Y;
		rect36Y = rect121Y;
		rect121Y = temp;

		temp = rect36W;
		rect36W = rect121W;
		rect121W = temp;

		temp = rect36H;
		rect36H = rect121H;
		rect121H = temp;

		tempLong = rect36;
		rect36 = rect121;
		rect121 = tempLong;

		temp = rect37X;
		rect37X = rect82X;
		rect82X = temp;

		temp = rect37Y;
		rect37Y = rect82Y;
		rect82Y = temp;

		temp = rect37W;
		rect37W = rect82W;
		rect82W = temp;

		temp = rect37H;
		rect37H = rect82H;
		rect82H = temp;

		tempLong = rect37;
		rect37 = rect82;
		rect82 = tempLong;

		temp = rect40X;
		rect40X = rect77X;
		rect77X = temp;

		temp = rect40Y;
		rect40Y = rect77Y;
		rect77Y = temp;

		temp = rect40W;
		rect40W = rect77W;
		rect77W = temp;

		temp = rect40H;
		rect40H = rect77H;
		rect77H = temp;

		tempLong = rect40;
		rect40 = rect77;
		rect77 = tempLong;

		temp = rect42X;
		rect42X = rect87X;
		rect87X = temp;

		temp = rect42Y;
		rect42Y = rect87Y;
		rect87Y = temp;

		temp = rect42W;
		rect42W = rect87W;
		rect87W = temp;

		temp = rect42H;
		rect42H = rect87H;
		rect87H = temp;

		tempLong = rect42;
		rect42 = rect87;
		rect87 = tempLong;

		temp = rect43X;
		rect43X = rect94X;
		rect94X = temp;

		temp = rect43Y;
		rect43Y = rect94Y;
		rect94Y = temp;

		temp = rect43W;
		rect43W = rect94W;
		rect94W = temp;

		temp = rect43H;
		rect43H = rect94H;
		rect94H = temp;

		tempLong = rect43;
		rect43 = rect94;
		rect94 = tempLong;

		// This exchanges the two root rects, so every rect placed from screenRect and rect44 ends up
		// in its counterpart field.
		temp = rect44X;
		rect44X = screenRectX;
		screenRectX = temp;

		temp = rect44Y;
		rect44Y = screenRectY;
		screenRectY = temp;

		temp = rect44W;
		rect44W = screenRectW;
		screenRectW = temp;

		temp = rect44H;
		rect44H = screenRectH;
		screenRectH = temp;

		tempLong = rect44;
		rect44 = screenRect;
		screenRect = tempLong;

		temp = rect46X;
		rect46X = rect90X;
		rect90X = temp;

		temp = rect46Y;
		rect46Y = rect90Y;
		rect90Y = temp;

		temp = rect46W;
		rect46W = rect90W;
		rect90W = temp;

		temp = rect46H;
		rect46H = rect90H;
		rect90H = temp;

		tempLong = rect46;
		rect46 = rect90;
		rect90 = tempLong;

		temp = rect48X;
		rect48X = rect38X;
		rect38X = temp;

		temp = rect48Y;
		rect48Y = rect38Y;
		rect38Y = temp;

		temp = rect48W;
		rect48W = rect38W;
		rect38W = temp;

		temp = rect48H;
		rect48H = rect38H;
		rect38H = temp;

		tempLong = rect48;
		rect48 = rect38;
		rect38 = tempLong;

		temp = rect50X;
		rect50X = rect51X;
		rect51X = temp;

		temp = rect50Y;
		rect50Y = rect51Y;
		rect51Y = temp;

		temp = rect50W;
		rect50W = rect51W;
		rect51W = temp;

		temp = rect50H;
		rect50H = rect51H;
		rect51H = temp;

		tempLong = rect50;
		rect50 = rect51;
		rect51 = tempLong;

		temp = rect53X;
		rect53X = rect54X;
		rect54X = temp;

		temp = rect53Y;
		rect53Y = rect54Y;
		rect54Y = temp;

		temp = rect53W;
		rect53W = rect54W;
		rect54W = temp;

		temp = rect53H;
		rect53H = rect54H;
		rect54H = temp;

		tempLong = rect53;
		rect53 = rect54;
		rect54 = tempLong;

		temp = rect55X;
		rect55X = rect86X;
		rect86X = temp;

		temp = rect55Y;
		rect55Y = rect86Y;
		rect86Y = temp;

		temp = rect55W;
		rect55W = rect86W;
		rect86W = temp;

		temp = rect55H;
		rect55H = rect86H;
		rect86H = temp;

		tempLong = rect55;
		rect55 = rect86;
		rect86 = tempLong;

		temp = rect57X;
		rect57X = rect25X;
		rect25X = temp;

		temp = rect57Y;
		rect57Y = rect25Y;
		rect25Y = temp;

		temp = rect57W;
		rect57W = rect25W;
		rect25W = temp;

		temp = rect57H;
		rect57H = rect25H;
		rect25H = temp;

		tempLong = rect57;
		rect57 = rect25;
		rect25 = tempLong;

		temp = rect58X;
		rect58X = rect26X;
		rect26X = temp;

		temp = rect58Y;
		rect58Y = rect26Y;
		rect26Y = temp;

		temp = rect58W;
		rect58W = rect26W;
		rect26W = temp;

		temp = rect58H;
		rect58H = rect26H;
		rect26H = temp;

		tempLong = rect58;
		rect58 = rect26;
		rect26 = tempLong;

		temp = rect59X;
		rect59X = rect100X;
		rect100X = temp;

		temp = rect59Y;
		rect59Y = rect100Y;
		rect100Y = temp;

		temp = rect59W;
		rect59W = rect100W;
		rect100W = temp;

		temp = rect59H;
		rect59H = rect100H;
		rect100H = temp;

		tempLong = rect59;
		rect59 = rect100;
		rect100 = tempLong;

		temp = rect60X;
		rect60X = rect47X;
		rect47X = temp;

		temp = rect60Y;
		rect60Y = rect47Y;
		rect47Y = temp;

		temp = rect60W;
		rect60W = rect47W;
		rect47W = temp;

		temp = rect60H;
		rect60H = rect47H;
		rect47H = temp;

		tempLong = rect60;
		rect60 = rect47;
		rect47 = tempLong;

		temp = rect61X;
		rect61X = rect29X;
		rect29X = temp;

		temp = rect61Y;
		rect61Y = rect29Y;
		rect29Y = temp;

		temp = rect61W;
		rect61W = rect29W;
		rect29W = temp;

		temp = rect61H;
		rect61H = rect29H;
		rect29H = temp;

		tempLong = rect61;
		rect61 = rect29;
		rect29 = tempLong;

		temp = rect62X;
		rect62X = rect31X;
		rect31X = temp;

		temp = rect62Y;
		rect62Y = rect31Y;
		rect31Y = temp;

		temp = rect62W;
		rect62W = rect31W;
		rect31W = temp;

		temp = rect62H;
		rect62H = rect31H;
		rect31H = temp;

		tempLong = rect62;
		rect62 = rect31;
		rect31 = tempLong;

		temp = rect63X;
		rect63X = rect75X;
		rect75X = temp;

		temp = rect63Y;
		rect63Y = rect75Y;
		rect75Y = temp;

		temp = rect63W;
		rect63W = rect75W;
		rect75W = temp;

		temp = rect63H;
		rect63H = rect75H;
		rect75H = temp;

		tempLong = rect63;
		rect63 = rect75;
		rect75 = tempLong;

		temp = rect64X;
		rect64X = rect32X;
		rect32X = temp;

		temp = rect64Y;
		rect64Y = rect32Y;
		rect32Y = temp;

		temp = rect64W;
		rect64W = rect32W;
		rect32W = temp;

		temp = rect64H;
		rect64H = rect32H;
		rect32H = temp;

		tempLong = rect64;
		rect64 = rect32;
		rect32 = tempLong;

		temp = rect66X;
		rect66X = rect33X;
		rect33X = temp;

		temp = rect66Y;
		rect66Y = rect33Y;
		rect33Y = temp;

		temp = rect66W;
		rect66W = rect33W;
		rect33W = temp;

		temp = rect66H;
		rect66H = rect33H;
		rect33H = temp;

		tempLong = rect66;
		rect66 = rect33;
		rect33 = tempLong;

		temp = rect67X;
		rect67X = rect34X;
		rect34X = temp;

		temp = rect67Y;
		rect67Y = rect34Y;
		rect34Y = temp;

		temp = rect67W;
		rect67W = rect34W;
		rect34W = temp;

		temp = rect67H;
		rect67H = rect34H;
		rect34H = temp;

		tempLong = rect67;
		rect67 = rect34;
		rect34 = tempLong;

		temp = rect69X;
		rect69X = rect103X;
		rect103X = temp;

		temp = rect69Y;
		rect69Y = rect103Y;
		rect103Y = temp;

		temp = rect69W;
		rect69W = rect103W;
		rect103W = temp;

		temp = rect69H;
		rect69H = rect103H;
		rect103H = temp;

		tempLong = rect69;
		rect69 = rect103;
		rect103 = tempLong;

		temp = rect70X;
		rect70X = rect49X;
		rect49X = temp;

		temp = rect70Y;
		rect70Y = rect49Y;
		rect49Y = temp;

		temp = rect70W;
		rect70W = rect49W;
		rect49W = temp;

		temp = rect70H;
		rect70H = rect49H;
		rect49H = temp;

		tempLong = rect70;
		rect70 = rect49;
		rect49 = tempLong;

		temp = rect74X;
		rect74X = rect10X;
		rect10X = temp;

		temp = rect74Y;
		rect74Y = rect10Y;
		rect10Y = temp;

		temp = rect74W;
		rect74W = rect10W;
		rect10W = temp;

		temp = rect74H;
		rect74H = rect10H;
		rect10H = temp;

		tempLong = rect74;
		rect74 = rect10;
		rect10 = tempLong;

		temp = rect76X;
		rect76X = rect149X;
		rect149X = temp;

		temp = rect76Y;
		rect76Y = rect149Y;
		rect149Y = temp;

		temp = rect76W;
		rect76W = rect149W;
		rect149W = temp;

		temp = rect76H;
		rect76H = rect149H;
		rect149H = temp;

		tempLong = rect76;
		rect76 = rect149;
		rect149 = tempLong;

		temp = rect80X;
		rect80X = softKeyLabelAreaX;
		softKeyLabelAreaX = temp;

		temp = rect80Y;
		rect80Y = softKeyLabelAreaY;
		softKeyLabelAreaY = temp;

		temp = rect80W;
		rect80W = softKeyLabelAreaW;
		softKeyLabelAreaW = temp;

		temp = rect80H;
		rect80H = softKeyLabelAreaH;
		softKeyLabelAreaH = temp;

		tempLong = rect80;
		rect80 = softKeyLabelArea;
		softKeyLabelArea = tempLong;

		temp = rect81X;
		rect81X = rect56X;
		rect56X = temp;

		temp = rect81Y;
		rect81Y = rect56Y;
		rect56Y = temp;

		temp = rect81W;
		rect81W = rect56W;
		rect56W = temp;

		temp = rect81H;
		rect81H = rect56H;
		rect56H = temp;

		tempLong = rect81;
		rect81 = rect56;
		rect56 = tempLong;

		temp = rect83X;
		rect83X = rect120X;
		rect120X = temp;

		temp = rect83Y;
		rect83Y = rect120Y;
		rect120Y = temp;

		temp = rect83W;
		rect83W = rect120W;
		rect120W = temp;

		temp = rect83H;
		rect83H = rect120H;
		rect120H = temp;

		tempLong = rect83;
		rect83 = rect120;
		rect120 = tempLong;

		temp = rect85X;
		rect85X = rect39X;
		rect39X = temp;

		temp = rect85Y;
		rect85Y = rect39Y;
		rect39Y = temp;

		temp = rect85W;
		rect85W = rect39W;
		rect39W = temp;

		temp = rect85H;
		rect85H = rect39H;
		rect39H = temp;

		tempLong = rect85;
		rect85 = rect39;
		rect39 = tempLong;

		temp = rect88X;
		rect88X = rect97X;
		rect97X = temp;

		temp = rect88Y;
		rect88Y = rect97Y;
		rect97Y = temp;

		temp = rect88W;
		rect88W = rect97W;
		rect97W = temp;

		temp = rect88H;
		rect88H = rect97H;
		rect97H = temp;

		tempLong = rect88;
		rect88 = rect97;
		rect97 = tempLong;

		temp = rect89X;
		rect89X = rect162X;
		rect162X = temp;

		temp = rect89Y;
		rect89Y = rect162Y;
		rect162Y = temp;

		temp = rect89W;
		rect89W = rect162W;
		rect162W = temp;

		temp = rect89H;
		rect89H = rect162H;
		rect162H = temp;

		tempLong = rect89;
		rect89 = rect162;
		rect162 = tempLong;

		temp = rect91X;
		rect91X = rect78X;
		rect78X = temp;

		temp = rect91Y;
		rect91Y = rect78Y;
		rect78Y = temp;

		temp = rect91W;
		rect91W = rect78W;
		rect78W = temp;

		temp = rect91H;
		rect91H = rect78H;
		rect78H = temp;

		tempLong = rect91;
		rect91 = rect78;
		rect78 = tempLong;

		temp = rect93X;
		rect93X = rect128X;
		rect128X = temp;

		temp = rect93Y;
		rect93Y = rect128Y;
		rect128Y = temp;

		temp = rect93W;
		rect93W = rect128W;
		rect128W = temp;

		temp = rect93H;
		rect93H = rect128H;
		rect128H = temp;

		tempLong = rect93;
		rect93 = rect128;
		rect128 = tempLong;

		temp = rect95X;
		rect95X = panelFrameX;
		panelFrameX = temp;

		temp = rect95Y;
		rect95Y = panelFrameY;
		panelFrameY = temp;

		temp = rect95W;
		rect95W = panelFrameW;
		panelFrameW = temp;

		temp = rect95H;
		rect95H = panelFrameH;
		panelFrameH = temp;

		tempLong = rect95;
		rect95 = panelFrame;
		panelFrame = tempLong;

		temp = rect98X;
		rect98X = rect73X;
		rect73X = temp;

		temp = rect98Y;
		rect98Y = rect73Y;
		rect73Y = temp;

		temp = rect98W;
		rect98W = rect73W;
		rect73W = temp;

		temp = rect98H;
		rect98H = rect73H;
		rect73H = temp;

		tempLong = rect98;
		rect98 = rect73;
		rect73 = tempLong;

		temp = rect101X;
		rect101X = rect84X;
		rect84X = temp;

		temp = rect101Y;
		rect101Y = rect84Y;
		rect84Y = temp;

		temp = rect101W;
		rect101W = rect84W;
		rect84W = temp;

		temp = rect101H;
		rect101H = rect84H;
		rect84H = temp;

		tempLong = rect101;
		rect101 = rect84;
		rect84 = tempLong;

		temp = rect105X;
		rect105X = rect102X;
		rect102X = temp;

		temp = rect105Y;
		rect105Y = rect102Y;
		rect102Y = temp;

		temp = rect105W;
		rect105W = rect102W;
		rect102W = temp;

		temp = rect105H;
		rect105H = rect102H;
		rect102H = temp;

		tempLong = rect105;
		rect105 = rect102;
		rect102 = tempLong;

		temp = rect106X;
		rect106X = rect109X;
		rect109X = temp;

		temp = rect106Y;
		rect106Y = rect109Y;
		rect109Y = temp;

		temp = rect106W;
		rect106W = rect109W;
		rect109W = temp;

		temp = rect106H;
		rect106H = rect109H;
		rect109H = temp;

		tempLong = rect106;
		rect106 = rect109;
		rect109 = tempLong;

		temp = rect110X;
		rect110X = rect163X;
		rect163X = temp;

		temp = rect110Y;
		rect110Y = rect163Y;
		rect163Y = temp;

		temp = rect110W;
		rect110W = rect163W;
		rect163W = temp;

		temp = rect110H;
		rect110H = rect163H;
		rect163H = temp;

		tempLong = rect110;
		rect110 = rect163;
		rect163 = tempLong;

		temp = rect113X;
		rect113X = rect108X;
		rect108X = temp;

		temp = rect113Y;
		rect113Y = rect108Y;
		rect108Y = temp;

		temp = rect113W;
		rect113W = rect108W;
		rect108W = temp;

		temp = rect113H;
		rect113H = rect108H;
		rect108H = temp;

		tempLong = rect113;
		rect113 = rect108;
		rect108 = tempLong;

		temp = rect114X;
		rect114X = rect146X;
		rect146X = temp;

		temp = rect114Y;
		rect114Y = rect146Y;
		rect146Y = temp;

		temp = rect114W;
		rect114W = rect146W;
		rect146W = temp;

		temp = rect114H;
		rect114H = rect146H;
		rect146H = temp;

		tempLong = rect114;
		rect114 = rect146;
		rect146 = tempLong;

		temp = rect117X;
		rect117X = rect111X;
		rect111X = temp;

		temp = rect117Y;
		rect117Y = rect111Y;
		rect111Y = temp;

		temp = rect117W;
		rect117W = rect111W;
		rect111W = temp;

		temp = rect117H;
		rect117H = rect111H;
		rect111H = temp;

		tempLong = rect117;
		rect117 = rect111;
		rect111 = tempLong;

		temp = rect118X;
		rect118X = rect45X;
		rect45X = temp;

		temp = rect118Y;
		rect118Y = rect45Y;
		rect45Y = temp;

		temp = rect118W;
		rect118W = rect45W;
		rect45W = temp;

		temp = rect118H;
		rect118H = rect45H;
		rect45H = temp;

		tempLong = rect118;
		rect118 = rect45;
		rect45 = tempLong;

		temp = rect119X;
		rect119X = rect112X;
		rect112X = temp;

		temp = rect119Y;
		rect119Y = rect112Y;
		rect112Y = temp;

		temp = rect119W;
		rect119W = rect112W;
		rect112W = temp;

		temp = rect119H;
		rect119H = rect112H;
		rect112H = temp;

		tempLong = rect119;
		rect119 = rect112;
		rect112 = tempLong;

		temp = rect124X;
		rect124X = rect116X;
		rect116X = temp;

		temp = rect124Y;
		rect124Y = rect116Y;
		rect116Y = temp;

		temp = rect124W;
		rect124W = rect116W;
		rect116W = temp;

		temp = rect124H;
		rect124H = rect116H;
		rect116H = temp;

		tempLong = rect124;
		rect124 = rect116;
		rect116 = tempLong;

		temp = rect125X;
		rect125X = rect96X;
		rect96X = temp;

		temp = rect125Y;
		rect125Y = rect96Y;
		rect96Y = temp;

		temp = rect125W;
		rect125W = rect96W;
		rect96W = temp;

		temp = rect125H;
		rect125H = rect96H;
		rect96H = temp;

		tempLong = rect125;
		rect125 = rect96;
		rect96 = tempLong;

		temp = rect130X;
		rect130X = rect41X;
		rect41X = temp;

		temp = rect130Y;
		rect130Y = rect41Y;
		rect41Y = temp;

		temp = rect130W;
		rect130W = rect41W;
		rect41W = temp;

		temp = rect130H;
		rect130H = rect41H;
		rect41H = temp;

		tempLong = rect130;
		rect130 = rect41;
		rect41 = tempLong;

		temp = rect131X;
		rect131X = rect115X;
		rect115X = temp;

		temp = rect131Y;
		rect131Y = rect115Y;
		rect115Y = temp;

		temp = rect131W;
		rect131W = rect115W;
		rect115W = temp;

		temp = rect131H;
		rect131H = rect115H;
		rect115H = temp;

		tempLong = rect131;
		rect131 = rect115;
		rect115 = tempLong;

		temp = rect132X;
		rect132X = rect129X;
		rect129X = temp;

		temp = rect132Y;
		rect132Y = rect129Y;
		rect129Y = temp;

		temp = rect132W;
		rect132W = rect129W;
		rect129W = temp;

		temp = rect132H;
		rect132H = rect129H;
		rect129H = temp;

		tempLong = rect132;
		rect132 = rect129;
		rect129 = tempLong;

		temp = rect133X;
		rect133X = rect127X;
		rect127X = temp;

		temp = rect133Y;
		rect133Y = rect127Y;
		rect127Y = temp;

		temp = rect133W;
		rect133W = rect127W;
		rect127W = temp;

		temp = rect133H;
		rect133H = rect127H;
		rect127H = temp;

		tempLong = rect133;
		rect133 = rect127;
		rect127 = tempLong;

		temp = rect134X;
		rect134X = rect65X;
		rect65X = temp;

		temp = rect134Y;
		rect134Y = rect65Y;
		rect65Y = temp;

		temp = rect134W;
		rect134W = rect65W;
		rect65W = temp;

		temp = rect134H;
		rect134H = rect65H;
		rect65H = temp;

		tempLong = rect134;
		rect134 = rect65;
		rect65 = tempLong;

		temp = rect135X;
		rect135X = rect23X;
		rect23X = temp;

		temp = rect135Y;
		rect135Y = rect23Y;
		rect23Y = temp;

		temp = rect135W;
		rect135W = rect23W;
		rect23W = temp;

		temp = rect135H;
		rect135H = rect23H;
		rect23H = temp;

		tempLong = rect135;
		rect135 = rect23;
		rect23 = tempLong;

		temp = rect136X;
		rect136X = rect152X;
		rect152X = temp;

		temp = rect136Y;
		rect136Y = rect152Y;
		rect152Y = temp;

		temp = rect136W;
		rect136W = rect152W;
		rect152W = temp;

		temp = rect136H;
		rect136H = rect152H;
		rect152H = temp;

		tempLong = rect136;
		rect136 = rect152;
		rect152 = tempLong;

		temp = rect137X;
		rect137X = rect35X;
		rect35X = temp;

		temp = rect137Y;
		rect137Y = rect35Y;
		rect35Y = temp;

		temp = rect137W;
		rect137W = rect35W;
		rect35W = temp;

		temp = rect137H;
		rect137H = rect35H;
		rect35H = temp;

		tempLong = rect137;
		rect137 = rect35;
		rect35 = tempLong;

		temp = rect140X;
		rect140X = rect20X;
		rect20X = temp;

		temp = rect140Y;
		rect140Y = rect20Y;
		rect20Y = temp;

		temp = rect140W;
		rect140W = rect20W;
		rect20W = temp;

		temp = rect140H;
		rect140H = rect20H;
		rect20H = temp;

		tempLong = rect140;
		rect140 = rect20;
		rect20 = tempLong;

		temp = rect142X;
		rect142X = panelTextAreaX;
		panelTextAreaX = temp;

		temp = rect142Y;
		rect142Y = panelTextAreaY;
		panelTextAreaY = temp;

		temp = rect142W;
		rect142W = panelTextAreaW;
		panelTextAreaW = temp;

		temp = rect142H;
		rect142H = panelTextAreaH;
		panelTextAreaH = temp;

		tempLong = rect142;
		rect142 = panelTextArea;
		panelTextArea = tempLong;

		temp = rect143X;
		rect143X = rect148X;
		rect148X = temp;

		temp = rect143Y;
		rect143Y = rect148Y;
		rect148Y = temp;

		temp = rect143W;
		rect143W = rect148W;
		rect148W = temp;

		temp = rect143H;
		rect143H = rect148H;
		rect148H = temp;

		tempLong = rect143;
		rect143 = rect148;
		rect148 = tempLong;

		temp = rect145X;
		rect145X = rect92X;
		rect92X = temp;

		temp = rect145Y;
		rect145Y = rect92Y;
		rect92Y = temp;

		temp = rect145W;
		rect145W = rect92W;
		rect92W = temp;

		temp = rect145H;
		rect145H = rect92H;
		rect92H = temp;

		tempLong = rect145;
		rect145 = rect92;
		rect92 = tempLong;

		temp = rect147X;
		rect147X = rect123X;
		rect123X = temp;

		temp = rect147Y;
		rect147Y = rect123Y;
		rect123Y = temp;

		temp = rect147W;
		rect147W = rect123W;
		rect123W = temp;

		temp = rect147H;
		rect147H = rect123H;
		rect123H = temp;

		tempLong = rect147;
		rect147 = rect123;
		rect123 = tempLong;

		temp = rect150X;
		rect150X = rect14X;
		rect14X = temp;

		temp = rect150Y;
		rect150Y = rect14Y;
		rect14Y = temp;

		temp = rect150W;
		rect150W = rect14W;
		rect14W = temp;

		temp = rect150H;
		rect150H = rect14H;
		rect14H = temp;

		tempLong = rect150;
		rect150 = rect14;
		rect14 = tempLong;

		temp = rect151X;
		rect151X = rect144X;
		rect144X = temp;

		temp = rect151Y;
		rect151Y = rect144Y;
		rect144Y = temp;

		temp = rect151W;
		rect151W = rect144W;
		rect144W = temp;

		temp = rect151H;
		rect151H = rect144H;
		rect144H = temp;

		tempLong = rect151;
		rect151 = rect144;
		rect144 = tempLong;

		temp = rect157X;
		rect157X = rect153X;
		rect153X = temp;

		temp = rect157Y;
		rect157Y = rect153Y;
		rect153Y = temp;

		temp = rect157W;
		rect157W = rect153W;
		rect153W = temp;

		temp = rect157H;
		rect157H = rect153H;
		rect153H = temp;

		tempLong = rect157;
		rect157 = rect153;
		rect153 = tempLong;

		temp = rect158X;
		rect158X = rect12X;
		rect12X = temp;

		temp = rect158Y;
		rect158Y = rect12Y;
		rect12Y = temp;

		temp = rect158W;
		rect158W = rect12W;
		rect12W = temp;

		temp = rect158H;
		rect158H = rect12H;
		rect12H = temp;

		tempLong = rect158;
		rect158 = rect12;
		rect12 = tempLong;

		temp = rect159X;
		rect159X = rect154X;
		rect154X = temp;

		temp = rect159Y;
		rect159Y = rect154Y;
		rect154Y = temp;

		temp = rect159W;
		rect159W = rect154W;
		rect154W = temp;

		temp = rect159H;
		rect159H = rect154H;
		rect154H = temp;

		tempLong = rect159;
		rect159 = rect154;
		rect154 = tempLong;

		temp = rect160X;
		rect160X = rect155X;
		rect155X = temp;

		temp = rect160Y;
		rect160Y = rect155Y;
		rect155Y = temp;

		temp = rect160W;
		rect160W = rect155W;
		rect155W = temp;

		temp = rect160H;
		rect160H = rect155H;
		rect155H = temp;

		tempLong = rect160;
		rect160 = rect155;
		rect155 = tempLong;

		temp = rect164X;
		rect164X = rect126X;
		rect126X = temp;

		temp = rect164Y;
		rect164Y = rect126Y;
		rect126Y = temp;

		temp = rect164W;
		rect164W = rect126W;
		rect126W = temp;

		temp = rect164H;
		rect164H = rect126H;
		rect126H = temp;

		tempLong = rect164;
		rect164 = rect126;
		rect126 = tempLong;

		temp = rect165X;
		rect165X = rect166X;
		rect166X = temp;

		temp = rect165Y;
		rect165Y = rect166Y;
		rect166Y = temp;

		temp = rect165W;
		rect165W = rect166W;
		rect166W = temp;

		temp = rect165H;
		rect165H = rect166H;
		rect166H = temp;

		tempLong = rect165;
		rect165 = rect166;
		rect166 = tempLong;

		temp = rect167X;
		rect167X = rect168X;
		rect168X = temp;

		temp = rect167Y;
		rect167Y = rect168Y;
		rect168Y = temp;

		temp = rect167W;
		rect167W = rect168W;
		rect168W = temp;

		temp = rect167H;
		rect167H = rect168H;
		rect168H = temp;

		tempLong = rect167;
		rect167 = rect168;
		rect168 = tempLong;

		temp = rect169X;
		rect169X = rect170X;
		rect170X = temp;

		temp = rect169Y;
		rect169Y = rect170Y;
		rect170Y = temp;

		temp = rect169W;
		rect169W = rect170W;
		rect170W = temp;

		temp = rect169H;
		rect169H = rect170H;
		rect170H = temp;

		tempLong = rect169;
		rect169 = rect170;
		rect170 = tempLong;

		// This toggles only after every pair has been exchanged, so it stays false until a swap
		// has fully completed.
		swapped = !swapped;
	}

}
