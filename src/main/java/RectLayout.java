/**
 * Holds the screen layout as named rectangles in public static fields, in two sets: one measured
 * against a screen at least as wide as it is tall, and one against the same screen turned a
 * quarter, with width and height exchanged. The static initializer makes ScreenConfig wide, has
 * initRects compute both sets once from that size, then calls swapRects. After that, the
 * plain-named fields and ScreenConfig describe the set whose width is not greater than its height,
 * and swapped is false. Each later swapRects call flips ScreenConfig's width and height, exchanges
 * each listed rect with its partner, and toggles swapped. Nothing is ever recomputed, so every
 * rect keeps the screen size read when the class loaded.
 */
public final class RectLayout {

	/**
	 * Each rect is five fields: X, Y, W and H as ints, plus the packed long with no suffix. A name
	 * ending in Rotated marks the partner that swapRects exchanges with the plain name, as
	 * menuPictureRotated and menuPicture do. Rects named by number pair with another number
	 * instead, as listed in swapRects. The packed long is only built in initRects and afterwards
	 * only moved. Code that changes one of the four ints must therefore rebuild the long itself.
	 */
	public static int menuPictureRotatedX;
	public static int menuPictureRotatedY;
	public static int menuPictureRotatedW;
	public static int menuPictureRotatedH;
	public static long menuPictureRotated;

	/**
	 * rect2 is built against screenRectRotated in initRects and trades its five fields with
	 * rect156 on every swapRects call. After class load, rect156 holds the box for ScreenConfig's
	 * current size and rect2 holds the other one.
	 */
	public static int rect2X;

	public static int rect2Y;

	public static int rect2W;

	public static int rect2H;

	public static long rect2;

	public static int softKeyBarRotatedX;

	public static int softKeyBarRotatedY;

	public static int softKeyBarRotatedW;

	public static int softKeyBarRotatedH;

	public static long softKeyBarRotated;

	public static int centeredTextBannerRotatedX;

	public static int centeredTextBannerRotatedY;

	public static int centeredTextBannerRotatedW;

	public static int centeredTextBannerRotatedH;

	public static long centeredTextBannerRotated;

	public static int softKeyBarX;

	public static int softKeyBarY;

	public static int softKeyBarW;

	public static int softKeyBarH;

	public static long softKeyBar;

	public static int lowerLeftHintArrowX;

	public static int lowerLeftHintArrowY;

	public static int lowerLeftHintArrowW;

	public static int lowerLeftHintArrowH;

	public static long lowerLeftHintArrow;

	public static int slotNameLabelX;

	public static int slotNameLabelY;

	public static int slotNameLabelW;

	public static int slotNameLabelH;

	public static long slotNameLabel;

	/**
	 * rect8 and rect9 are both pinned to the left edge and form one swap pair. rect8 comes from
	 * the rotated block and rect9 from the screenRect block.
	 */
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

	public static int rightHintArrowX;

	public static int rightHintArrowY;

	public static int rightHintArrowW;

	public static int rightHintArrowH;

	public static long rightHintArrow;

	public static int lowerLeftHintArrowRotatedX;

	public static int lowerLeftHintArrowRotatedY;

	public static int lowerLeftHintArrowRotatedW;

	public static int lowerLeftHintArrowRotatedH;

	public static long lowerLeftHintArrowRotated;

	public static int rightPanelUpArrowX;

	public static int rightPanelUpArrowY;

	public static int rightPanelUpArrowW;

	public static int rightPanelUpArrowH;

	public static long rightPanelUpArrow;

	public static int leftPanelUpArrowRotatedX;

	public static int leftPanelUpArrowRotatedY;

	public static int leftPanelUpArrowRotatedW;

	public static int leftPanelUpArrowRotatedH;

	public static long leftPanelUpArrowRotated;

	public static int upperLeftHintArrowX;

	public static int upperLeftHintArrowY;

	public static int upperLeftHintArrowW;

	public static int upperLeftHintArrowH;

	public static long upperLeftHintArrow;

	public static int rightPanelFrameRotatedX;

	public static int rightPanelFrameRotatedY;

	public static int rightPanelFrameRotatedW;

	public static int rightPanelFrameRotatedH;

	public static long rightPanelFrameRotated;

	public static int titleBandRotatedX;

	public static int titleBandRotatedY;

	public static int titleBandRotatedW;

	public static int titleBandRotatedH;

	public static long titleBandRotated;

	public static int slotNameLabelRotatedX;

	public static int slotNameLabelRotatedY;

	public static int slotNameLabelRotatedW;

	public static int slotNameLabelRotatedH;

	public static long slotNameLabelRotated;

	public static int rightPanelFrameX;

	public static int rightPanelFrameY;

	public static int rightPanelFrameW;

	public static int rightPanelFrameH;

	public static long rightPanelFrame;

	public static int itemSelectorStripRotatedX;

	public static int itemSelectorStripRotatedY;

	public static int itemSelectorStripRotatedW;

	public static int itemSelectorStripRotatedH;

	public static long itemSelectorStripRotated;

	public static int leftPanelSideSpriteX;

	public static int leftPanelSideSpriteY;

	public static int leftPanelSideSpriteW;

	public static int leftPanelSideSpriteH;

	public static long leftPanelSideSprite;

	/**
	 * The root of the first block in initRects: most placements there add to its X and Y and scale
	 * against its W and H. swapRects exchanges it with screenRectRotated, so after class load it
	 * matches ScreenConfig's size.
	 */
	public static int screenRectX;

	public static int screenRectY;

	public static int screenRectW;

	public static int screenRectH;

	public static long screenRect;

	/**
	 * rect22 is a child of centeredBoardAreaRotated and is exchanged with rect68, the same child
	 * built against centeredBoardArea.
	 */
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

	public static int panelTitleRotatedX;

	public static int panelTitleRotatedY;

	public static int panelTitleRotatedW;

	public static int panelTitleRotatedH;

	public static long panelTitleRotated;

	/**
	 * rect25 through rect34 (seven of them) centre a fixed 320 by 240 box on the screen. Each
	 * swaps with its own partner built as a 240 by 320 box.
	 */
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

	public static int lowerRightHintArrowRotatedX;

	public static int lowerRightHintArrowRotatedY;

	public static int lowerRightHintArrowRotatedW;

	public static int lowerRightHintArrowRotatedH;

	public static long lowerRightHintArrowRotated;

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

	public static int messageBandTextX;

	public static int messageBandTextY;

	public static int messageBandTextW;

	public static int messageBandTextH;

	public static long messageBandText;

	public static int bottomHintArrowRotatedX;

	public static int bottomHintArrowRotatedY;

	public static int bottomHintArrowRotatedW;

	public static int bottomHintArrowRotatedH;

	public static long bottomHintArrowRotated;

	public static int loadingBarSegmentRotatedX;

	public static int loadingBarSegmentRotatedY;

	public static int loadingBarSegmentRotatedW;

	public static int loadingBarSegmentRotatedH;

	public static long loadingBarSegmentRotated;

	public static int rect38X;

	public static int rect38Y;

	public static int rect38W;

	public static int rect38H;

	public static long rect38;

	public static int stageDotsX;

	public static int stageDotsY;

	public static int stageDotsW;

	public static int stageDotsH;

	public static long stageDots;

	public static int leftBoardAreaRotatedX;

	public static int leftBoardAreaRotatedY;

	public static int leftBoardAreaRotatedW;

	public static int leftBoardAreaRotatedH;

	public static long leftBoardAreaRotated;

	public static int topBarX;

	public static int topBarY;

	public static int topBarW;

	public static int topBarH;

	public static long topBar;

	public static int menuLogoRotatedX;

	public static int menuLogoRotatedY;

	public static int menuLogoRotatedW;

	public static int menuLogoRotatedH;

	public static long menuLogoRotated;

	public static int rect43X;

	public static int rect43Y;

	public static int rect43W;

	public static int rect43H;

	public static long rect43;

	/**
	 * Root of the rotated block in initRects, sized with the screen's height as its width. It
	 * trades places with screenRect on each swapRects call.
	 */
	public static int screenRectRotatedX;

	public static int screenRectRotatedY;

	public static int screenRectRotatedW;

	public static int screenRectRotatedH;

	public static long screenRectRotated;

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

	public static int centeredBoardAreaRotatedX;

	public static int centeredBoardAreaRotatedY;

	public static int centeredBoardAreaRotatedW;

	public static int centeredBoardAreaRotatedH;

	public static long centeredBoardAreaRotated;

	public static int centeredBoardAreaX;

	public static int centeredBoardAreaY;

	public static int centeredBoardAreaW;

	public static int centeredBoardAreaH;

	public static long centeredBoardArea;

	public static int centeredTextBannerX;

	public static int centeredTextBannerY;

	public static int centeredTextBannerW;

	public static int centeredTextBannerH;

	public static long centeredTextBanner;

	public static int slotNameLabelRightRotatedX;

	public static int slotNameLabelRightRotatedY;

	public static int slotNameLabelRightRotatedW;

	public static int slotNameLabelRightRotatedH;

	public static long slotNameLabelRightRotated;

	public static int slotNameLabelRightX;

	public static int slotNameLabelRightY;

	public static int slotNameLabelRightW;

	public static int slotNameLabelRightH;

	public static long slotNameLabelRight;

	public static int rightPanelTextAreaRotatedX;

	public static int rightPanelTextAreaRotatedY;

	public static int rightPanelTextAreaRotatedW;

	public static int rightPanelTextAreaRotatedH;

	public static long rightPanelTextAreaRotated;

	public static int leftPanelTextAreaX;

	public static int leftPanelTextAreaY;

	public static int leftPanelTextAreaW;

	public static int leftPanelTextAreaH;

	public static long leftPanelTextArea;

	/**
	 * rect57 and its six siblings centre a fixed 240 by 320 box. Each is the swap partner of one
	 * of rect25 to rect34.
	 */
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

	public static int rowsAndLanesFieldRotatedX;

	public static int rowsAndLanesFieldRotatedY;

	public static int rowsAndLanesFieldRotatedW;

	public static int rowsAndLanesFieldRotatedH;

	public static long rowsAndLanesFieldRotated;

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

	public static int leftPanelFrameX;

	public static int leftPanelFrameY;

	public static int leftPanelFrameW;

	public static int leftPanelFrameH;

	public static long leftPanelFrame;

	public static int rightHintArrowRotatedX;

	public static int rightHintArrowRotatedY;

	public static int rightHintArrowRotatedW;

	public static int rightHintArrowRotatedH;

	public static long rightHintArrowRotated;

	public static int rowsAndLanesFieldX;

	public static int rowsAndLanesFieldY;

	public static int rowsAndLanesFieldW;

	public static int rowsAndLanesFieldH;

	public static long rowsAndLanesField;

	public static int leftHintArrowRotatedX;

	public static int leftHintArrowRotatedY;

	public static int leftHintArrowRotatedW;

	public static int leftHintArrowRotatedH;

	public static long leftHintArrowRotated;

	public static int leftBoardAreaX;

	public static int leftBoardAreaY;

	public static int leftBoardAreaW;

	public static int leftBoardAreaH;

	public static long leftBoardArea;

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

	public static int softKeyLabelAreaRotatedX;

	public static int softKeyLabelAreaRotatedY;

	public static int softKeyLabelAreaRotatedW;

	public static int softKeyLabelAreaRotatedH;

	public static long softKeyLabelAreaRotated;

	public static int leftPanelTextAreaRotatedX;

	public static int leftPanelTextAreaRotatedY;

	public static int leftPanelTextAreaRotatedW;

	public static int leftPanelTextAreaRotatedH;

	public static long leftPanelTextAreaRotated;

	public static int loadingBarSegmentX;

	public static int loadingBarSegmentY;

	public static int loadingBarSegmentW;

	public static int loadingBarSegmentH;

	public static long loadingBarSegment;

	public static int panelDownArrowRotatedX;

	public static int panelDownArrowRotatedY;

	public static int panelDownArrowRotatedW;

	public static int panelDownArrowRotatedH;

	public static long panelDownArrowRotated;

	public static int rightBoardAreaX;

	public static int rightBoardAreaY;

	public static int rightBoardAreaW;

	public static int rightBoardAreaH;

	public static long rightBoardArea;

	public static int stageDotsRotatedX;

	public static int stageDotsRotatedY;

	public static int stageDotsRotatedW;

	public static int stageDotsRotatedH;

	public static long stageDotsRotated;

	public static int rightPanelTextAreaX;

	public static int rightPanelTextAreaY;

	public static int rightPanelTextAreaW;

	public static int rightPanelTextAreaH;

	public static long rightPanelTextArea;

	public static int menuLogoX;

	public static int menuLogoY;

	public static int menuLogoW;

	public static int menuLogoH;

	public static long menuLogo;

	public static int panelUpArrowRotatedX;

	public static int panelUpArrowRotatedY;

	public static int panelUpArrowRotatedW;

	public static int panelUpArrowRotatedH;

	public static long panelUpArrowRotated;

	public static int leftPanelDownArrowRotatedX;

	public static int leftPanelDownArrowRotatedY;

	public static int leftPanelDownArrowRotatedW;

	public static int leftPanelDownArrowRotatedH;

	public static long leftPanelDownArrowRotated;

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

	public static int panelFrameRotatedX;

	public static int panelFrameRotatedY;

	public static int panelFrameRotatedW;

	public static int panelFrameRotatedH;

	public static long panelFrameRotated;

	public static int firstCritterLaneX;

	public static int firstCritterLaneY;

	public static int firstCritterLaneW;

	public static int firstCritterLaneH;

	public static long firstCritterLane;

	public static int panelUpArrowX;

	public static int panelUpArrowY;

	public static int panelUpArrowW;

	public static int panelUpArrowH;

	public static long panelUpArrow;

	public static int leftPanelFrameRotatedX;

	public static int leftPanelFrameRotatedY;

	public static int leftPanelFrameRotatedW;

	public static int leftPanelFrameRotatedH;

	public static long leftPanelFrameRotated;

	public static int lowerRightHintArrowX;

	public static int lowerRightHintArrowY;

	public static int lowerRightHintArrowW;

	public static int lowerRightHintArrowH;

	public static long lowerRightHintArrow;

	public static int rect100X;

	public static int rect100Y;

	public static int rect100W;

	public static int rect100H;

	public static long rect100;

	public static int rightBoardAreaRotatedX;

	public static int rightBoardAreaRotatedY;

	public static int rightBoardAreaRotatedW;

	public static int rightBoardAreaRotatedH;

	public static long rightBoardAreaRotated;

	public static int rightPanelDownArrowX;

	public static int rightPanelDownArrowY;

	public static int rightPanelDownArrowW;

	public static int rightPanelDownArrowH;

	public static long rightPanelDownArrow;

	public static int rect103X;

	public static int rect103Y;

	public static int rect103W;

	public static int rect103H;

	public static long rect103;

	/**
	 * Frame for the panel rects (up and down arrows, title, text area), which initRects places
	 * relative to it after computing it.
	 */
	public static int panelFrameX;

	public static int panelFrameY;

	public static int panelFrameW;

	public static int panelFrameH;

	public static long panelFrame;

	public static int rightPanelDownArrowRotatedX;

	public static int rightPanelDownArrowRotatedY;

	public static int rightPanelDownArrowRotatedW;

	public static int rightPanelDownArrowRotatedH;

	public static long rightPanelDownArrowRotated;

	public static int balanceMeterRotatedX;

	public static int balanceMeterRotatedY;

	public static int balanceMeterRotatedW;

	public static int balanceMeterRotatedH;

	public static long balanceMeterRotated;

	public static int panelTitleX;

	public static int panelTitleY;

	public static int panelTitleW;

	public static int panelTitleH;

	public static long panelTitle;

	public static int rightPanelSideSpriteX;

	public static int rightPanelSideSpriteY;

	public static int rightPanelSideSpriteW;

	public static int rightPanelSideSpriteH;

	public static long rightPanelSideSprite;

	public static int balanceMeterX;

	public static int balanceMeterY;

	public static int balanceMeterW;

	public static int balanceMeterH;

	public static long balanceMeter;

	public static int upperRightHintArrowRotatedX;

	public static int upperRightHintArrowRotatedY;

	public static int upperRightHintArrowRotatedW;

	public static int upperRightHintArrowRotatedH;

	public static long upperRightHintArrowRotated;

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

	public static int rightPanelSideSpriteRotatedX;

	public static int rightPanelSideSpriteRotatedY;

	public static int rightPanelSideSpriteRotatedW;

	public static int rightPanelSideSpriteRotatedH;

	public static long rightPanelSideSpriteRotated;

	public static int rect114X;

	public static int rect114Y;

	public static int rect114W;

	public static int rect114H;

	public static long rect114;

	public static int topHintArrowX;

	public static int topHintArrowY;

	public static int topHintArrowW;

	public static int topHintArrowH;

	public static long topHintArrow;

	public static int orbTargetAreaX;

	public static int orbTargetAreaY;

	public static int orbTargetAreaW;

	public static int orbTargetAreaH;

	public static long orbTargetArea;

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

	public static int panelDownArrowX;

	public static int panelDownArrowY;

	public static int panelDownArrowW;

	public static int panelDownArrowH;

	public static long panelDownArrow;

	public static int bottomHintArrowX;

	public static int bottomHintArrowY;

	public static int bottomHintArrowW;

	public static int bottomHintArrowH;

	public static long bottomHintArrow;

	public static int itemSelectorStripX;

	public static int itemSelectorStripY;

	public static int itemSelectorStripW;

	public static int itemSelectorStripH;

	public static long itemSelectorStrip;

	public static int rect123X;

	public static int rect123Y;

	public static int rect123W;

	public static int rect123H;

	public static long rect123;

	public static int orbTargetAreaRotatedX;

	public static int orbTargetAreaRotatedY;

	public static int orbTargetAreaRotatedW;

	public static int orbTargetAreaRotatedH;

	public static long orbTargetAreaRotated;

	public static int firstCritterLaneRotatedX;

	public static int firstCritterLaneRotatedY;

	public static int firstCritterLaneRotatedW;

	public static int firstCritterLaneRotatedH;

	public static long firstCritterLaneRotated;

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

	public static int balanceArenaX;

	public static int balanceArenaY;

	public static int balanceArenaW;

	public static int balanceArenaH;

	public static long balanceArena;

	public static int topBarRotatedX;

	public static int topBarRotatedY;

	public static int topBarRotatedW;

	public static int topBarRotatedH;

	public static long topBarRotated;

	public static int topHintArrowRotatedX;

	public static int topHintArrowRotatedY;

	public static int topHintArrowRotatedW;

	public static int topHintArrowRotatedH;

	public static long topHintArrowRotated;

	public static int balanceArenaRotatedX;

	public static int balanceArenaRotatedY;

	public static int balanceArenaRotatedW;

	public static int balanceArenaRotatedH;

	public static long balanceArenaRotated;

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

	public static int messageBandRotatedX;

	public static int messageBandRotatedY;

	public static int messageBandRotatedW;

	public static int messageBandRotatedH;

	public static long messageBandRotated;

	public static int messageBandTextRotatedX;

	public static int messageBandTextRotatedY;

	public static int messageBandTextRotatedW;

	public static int messageBandTextRotatedH;

	public static long messageBandTextRotated;

	public static int panelTextAreaX;

	public static int panelTextAreaY;

	public static int panelTextAreaW;

	public static int panelTextAreaH;

	public static long panelTextArea;

	public static int titleBandX;

	public static int titleBandY;

	public static int titleBandW;

	public static int titleBandH;

	public static long titleBand;

	public static int leftPanelSideSpriteRotatedX;

	public static int leftPanelSideSpriteRotatedY;

	public static int leftPanelSideSpriteRotatedW;

	public static int leftPanelSideSpriteRotatedH;

	public static long leftPanelSideSpriteRotated;

	public static int menuPictureX;

	public static int menuPictureY;

	public static int menuPictureW;

	public static int menuPictureH;

	public static long menuPicture;

	public static int panelTextAreaRotatedX;

	public static int panelTextAreaRotatedY;

	public static int panelTextAreaRotatedW;

	public static int panelTextAreaRotatedH;

	public static long panelTextAreaRotated;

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

	public static int leftHintArrowX;

	public static int leftHintArrowY;

	public static int leftHintArrowW;

	public static int leftHintArrowH;

	public static long leftHintArrow;

	public static int upperLeftHintArrowRotatedX;

	public static int upperLeftHintArrowRotatedY;

	public static int upperLeftHintArrowRotatedW;

	public static int upperLeftHintArrowRotatedH;

	public static long upperLeftHintArrowRotated;

	public static int rect151X;

	public static int rect151Y;

	public static int rect151W;

	public static int rect151H;

	public static long rect151;

	/**
	 * Band whose top y also splits the screen into sceneSkyArea above and sceneLowerArea below.
	 */
	public static int messageBandX;

	public static int messageBandY;

	public static int messageBandW;

	public static int messageBandH;

	public static long messageBand;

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

	public static int rightPanelUpArrowRotatedX;

	public static int rightPanelUpArrowRotatedY;

	public static int rightPanelUpArrowRotatedW;

	public static int rightPanelUpArrowRotatedH;

	public static long rightPanelUpArrowRotated;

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

	public static int leftPanelUpArrowX;

	public static int leftPanelUpArrowY;

	public static int leftPanelUpArrowW;

	public static int leftPanelUpArrowH;

	public static long leftPanelUpArrow;

	public static int leftPanelDownArrowX;

	public static int leftPanelDownArrowY;

	public static int leftPanelDownArrowW;

	public static int leftPanelDownArrowH;

	public static long leftPanelDownArrow;

	public static int upperRightHintArrowX;

	public static int upperRightHintArrowY;

	public static int upperRightHintArrowW;

	public static int upperRightHintArrowH;

	public static long upperRightHintArrow;

	public static int rect164X;

	public static int rect164Y;

	public static int rect164W;

	public static int rect164H;

	public static long rect164;

	/**
	 * Derived from messageBandY rather than placed directly; see the end of initRects.
	 */
	public static int sceneLowerAreaX;

	public static int sceneLowerAreaY;

	public static int sceneLowerAreaW;

	public static int sceneLowerAreaH;

	public static long sceneLowerArea;

	public static int sceneLowerAreaRotatedX;

	public static int sceneLowerAreaRotatedY;

	public static int sceneLowerAreaRotatedW;

	public static int sceneLowerAreaRotatedH;

	public static long sceneLowerAreaRotated;

	public static int sceneSkyAreaX;

	public static int sceneSkyAreaY;

	public static int sceneSkyAreaW;

	public static int sceneSkyAreaH;

	public static long sceneSkyArea;

	public static int sceneSkyAreaRotatedX;

	public static int sceneSkyAreaRotatedY;

	public static int sceneSkyAreaRotatedW;

	public static int sceneSkyAreaRotatedH;

	public static long sceneSkyAreaRotated;

	public static int orbCatchPlayerAnchorX;

	public static int orbCatchPlayerAnchorY;

	public static int orbCatchPlayerAnchorW;

	public static int orbCatchPlayerAnchorH;

	public static long orbCatchPlayerAnchor;

	public static int orbCatchPlayerAnchorRotatedX;

	public static int orbCatchPlayerAnchorRotatedY;

	public static int orbCatchPlayerAnchorRotatedW;

	public static int orbCatchPlayerAnchorRotatedH;

	public static long orbCatchPlayerAnchorRotated;

	// Each packed rect holds x, y, width and height in 16-bit slots, x in the highest.
	private static final void initRects() {
		// initRects is called only from the static initializer, after that has made screenWidth at
		// least screenHeight. The first block therefore builds a wide screenRect. Worked numbers
		// in these comments assume ScreenConfig at 320 by 240, so the first block sees 320 by 240
		// and the rotated block sees 240 by 320.
		int screenHeight = ScreenConfig.screenHeight;
		int screenWidth = ScreenConfig.screenWidth;
		// The copies size the screenRect block and rect25 to rect34. The rotated block later reads
		// the originals crossed, with screenHeight as its width.
		int screenWidth2 = screenWidth;
		int screenHeight2 = screenHeight;
		// screenRect covers the whole screen at its current orientation, and most of the rects below
		// are placed relative to it.
		screenRectX = 0;
		// Width and height are floored at zero. Each inset rect below follows the same pattern:
		// child width is parent width minus left and right insets, clamped so a parent too small
		// for its insets yields an empty box instead of a negative size.
		screenRectW = Math.max(0, screenWidth2 - 0 - 0);
		screenRectY = 0;
		screenRectH = Math.max(0, screenHeight2 - 0 - 0);
		// With X and Y both zero, the packed value reduces to W shifted left 16 bits OR H, which
		// at 320 by 240 is 20971760.
		screenRect = ((long) screenRectX << 48) | ((long) screenRectY << 32) | (screenRectW << 16) | screenRectH;
		softKeyBarX = screenRectX + 0;
		softKeyBarW = Math.max(0, screenRectW - 0 - 0);
		// Bottom anchoring: y equals the parent bottom minus the bottom inset minus the rect's own
		// height. At H 240 the bar starts at y 223, so its 17 rows end on the screen's last row.
		softKeyBarY = screenRectY + screenRectH - 0 - 17;
		softKeyBarH = 17;
		softKeyBar = ((long) softKeyBarX << 48) | ((long) softKeyBarY << 32) | (softKeyBarW << 16) | softKeyBarH;
		// The label area keeps the bar's row and height and trims 4 pixels from each side: x 4,
		// width 312 at W 320.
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
		// Fixed-size rects are placed at a fraction of the free space: x = parent x + (parent
		// width - own width) * a / b. Here b is the free space at 320 wide (284 = 320 - 36), so at
		// that width the offset is exactly a, 50. Other widths keep the same share: at 400 it is
		// 364 * 50 / 284 = 64 after integer truncation. Multiplying before dividing keeps
		// precision. A screen narrower than the rect gives a negative offset, truncated toward
		// zero.
		lowerLeftHintArrowX = screenRectX + (screenRectW - 36) * 50 / 284;
		lowerLeftHintArrowW = 36;
		// y = 240 - 58 - 36 = 146, so the arrow's bottom edge stays 58 pixels above the screen
		// bottom at any height.
		lowerLeftHintArrowY = screenRectY + screenRectH - 58 - 36;
		lowerLeftHintArrowH = 36;
		lowerLeftHintArrow = ((long) lowerLeftHintArrowX << 48) | ((long) lowerLeftHintArrowY << 32) | (lowerLeftHintArrowW << 16) | lowerLeftHintArrowH;
		// Fixed insets and size: at any screen size the label covers x 5 to 97 and y 3 to 25.
		slotNameLabelX = screenRectX + 5;
		slotNameLabelW = 93;
		slotNameLabelY = screenRectY + 3;
		slotNameLabelH = 23;
		slotNameLabel = ((long) slotNameLabelX << 48) | ((long) slotNameLabelY << 32) | (slotNameLabelW << 16) | slotNameLabelH;
		// The numerator 0 makes the offset 0 whatever the width, pinning rect9 to the left edge.
		// Its y of 150 at H 240 puts its 90 rows flush with the screen bottom.
		rect9X = screenRectX + (screenRectW - 98) * 0 / 222;
		rect9W = 98;
		rect9Y = screenRectY + screenRectH - 0 - 90;
		rect9H = 90;
		rect9 = ((long) rect9X << 48) | ((long) rect9Y << 32) | (rect9W << 16) | rect9H;
		// At 320 by 240, x is 234 and y is (240 - 36) * 107 / 204 = 107. The proportional rule is
		// applied to the height as well as the width.
		rightHintArrowX = screenRectX + (screenRectW - 36) * 234 / 284;
		rightHintArrowW = 36;
		rightHintArrowY = screenRectY + (screenRectH - 36) * 107 / 204;
		rightHintArrowH = 36;
		rightHintArrow = ((long) rightHintArrowX << 48) | ((long) rightHintArrowY << 32) | (rightHintArrowW << 16) | rightHintArrowH;
		// x is 16 at width 320, but y is a fixed 101 from the top and does not follow the screen
		// height.
		upperLeftHintArrowX = screenRectX + (screenRectW - 36) * 16 / 284;
		upperLeftHintArrowW = 36;
		upperLeftHintArrowY = screenRectY + 101;
		upperLeftHintArrowH = 36;
		upperLeftHintArrow = ((long) upperLeftHintArrowX << 48) | ((long) upperLeftHintArrowY << 32) | (upperLeftHintArrowW << 16) | upperLeftHintArrowH;
		// The frame has a fixed 135 by 100 size at a fixed offset, x 107, y 72. The next four
		// rects are inset from it and must be computed after it.
		rightPanelFrameX = screenRectX + 107;
		rightPanelFrameW = 135;
		rightPanelFrameY = screenRectY + 72;
		rightPanelFrameH = 100;
		rightPanelFrame = ((long) rightPanelFrameX << 48) | ((long) rightPanelFrameY << 32) | (rightPanelFrameW << 16) | rightPanelFrameH;
		// Insets 63 and 64 leave an arrow 8 wide (135 - 127), and insets 2 and 93 leave it 5 tall.
		// The result is a box at x 170, y 74, 8 by 5, at the top centre of the frame.
		rightPanelUpArrowX = rightPanelFrameX + 63;
		rightPanelUpArrowW = Math.max(0, rightPanelFrameW - 63 - 64);
		rightPanelUpArrowY = rightPanelFrameY + 2;
		rightPanelUpArrowH = Math.max(0, rightPanelFrameH - 2 - 93);
		rightPanelUpArrow = ((long) rightPanelUpArrowX << 48) | ((long) rightPanelUpArrowY << 32) | (rightPanelUpArrowW << 16) | rightPanelUpArrowH;
		// Text area inside the frame: x 111, y 80, 128 by 85.
		rightPanelTextAreaX = rightPanelFrameX + 4;
		rightPanelTextAreaW = Math.max(0, rightPanelFrameW - 4 - 3);
		rightPanelTextAreaY = rightPanelFrameY + 8;
		rightPanelTextAreaH = Math.max(0, rightPanelFrameH - 8 - 7);
		rightPanelTextArea = ((long) rightPanelTextAreaX << 48) | ((long) rightPanelTextAreaY << 32) | (rightPanelTextAreaW << 16) | rightPanelTextAreaH;
		// Same 8-pixel column as the up arrow, starting at y 166 (72 + 94) with height 100 - 95 =
		// 5, so it ends one row above the frame's bottom.
		rightPanelDownArrowX = rightPanelFrameX + 63;
		rightPanelDownArrowW = Math.max(0, rightPanelFrameW - 63 - 64);
		rightPanelDownArrowY = rightPanelFrameY + 94;
		rightPanelDownArrowH = Math.max(0, rightPanelFrameH - 94 - 1);
		rightPanelDownArrow = ((long) rightPanelDownArrowX << 48) | ((long) rightPanelDownArrowY << 32) | (rightPanelDownArrowW << 16) | rightPanelDownArrowH;
		// A negative left inset reaches outside the frame: x = 107 - 11 = 96, and width 135 -
		// (-11) - 135 = 11 covers the strip just left of it. Height is 100 - 43 - 50 = 7, starting
		// at y 115.
		rightPanelSideSpriteX = rightPanelFrameX - 11;
		rightPanelSideSpriteW = Math.max(0, rightPanelFrameW - -11 - 135);
		rightPanelSideSpriteY = rightPanelFrameY + 43;
		rightPanelSideSpriteH = Math.max(0, rightPanelFrameH - 43 - 50);
		rightPanelSideSprite = ((long) rightPanelSideSpriteX << 48) | ((long) rightPanelSideSpriteY << 32) | (rightPanelSideSpriteW << 16) | rightPanelSideSpriteH;
		// x = (320 - 35) * 146 / 285 = 146; y = 240 - 6 - 35 = 199.
		rect23X = screenRectX + (screenRectW - 35) * 146 / 285;
		rect23W = 35;
		rect23Y = screenRectY + screenRectH - 6 - 35;
		rect23H = 35;
		rect23 = ((long) rect23X << 48) | ((long) rect23Y << 32) | (rect23W << 16) | rect23H;
		// A full-width strip 4 pixels tall whose bottom is 153 above the screen bottom: y 83 at H
		// 240.
		rect38X = screenRectX + 0;
		rect38W = Math.max(0, screenRectW - 0 - 0);
		rect38Y = screenRectY + screenRectH - 153 - 4;
		rect38H = 4;
		rect38 = ((long) rect38X << 48) | ((long) rect38Y << 32) | (rect38W << 16) | rect38H;
		// x is 127 at width 320. Since 127 / 255 is just under half, this is the truncated centre;
		// the exact centre would be 127.5.
		stageDotsX = screenRectX + (screenRectW - 65) * 127 / 255;
		stageDotsW = 65;
		stageDotsY = screenRectY + 52;
		stageDotsH = 15;
		stageDots = ((long) stageDotsX << 48) | ((long) stageDotsY << 32) | (stageDotsW << 16) | stageDotsH;
		// A 24-pixel band across the top at full width, independent of the screen height.
		topBarX = screenRectX + 0;
		topBarW = Math.max(0, screenRectW - 0 - 0);
		topBarY = screenRectY + 0;
		topBarH = 24;
		topBar = ((long) topBarX << 48) | ((long) topBarY << 32) | (topBarW << 16) | topBarH;
		// x = 123, y = 240 - 75 - 32 = 133. The ratio 123 / 246 is exactly half, so the rect stays
		// centred at any width.
		rect45X = screenRectX + (screenRectW - 74) * 123 / 246;
		rect45W = 74;
		rect45Y = screenRectY + screenRectH - 75 - 32;
		rect45H = 32;
		rect45 = ((long) rect45X << 48) | ((long) rect45Y << 32) | (rect45W << 16) | rect45H;
		// Insets of 31 on each side, 32 at the top and 48 at the bottom give 258 by 160 at 320 by
		// 240. panelFrame below uses the same insets, so in this block the two boxes are equal.
		rect47X = screenRectX + 31;
		rect47W = Math.max(0, screenRectW - 31 - 31);
		rect47Y = screenRectY + 32;
		rect47H = Math.max(0, screenRectH - 32 - 48);
		rect47 = ((long) rect47X << 48) | ((long) rect47Y << 32) | (rect47W << 16) | rect47H;
		// x is 116 at width 320. The board's width is fixed at 85; only its height follows the
		// screen.
		centeredBoardAreaX = screenRectX + (screenRectW - 85) * 116 / 235;
		centeredBoardAreaW = 85;
		// 240 * H / 240 is just H, so this rect always spans the full height of screenRect.
		centeredBoardAreaY = screenRectY + screenRectH - 0 - 240 * screenRectH / 240;
		centeredBoardAreaH = 240 * screenRectH / 240;
		centeredBoardArea = ((long) centeredBoardAreaX << 48) | ((long) centeredBoardAreaY << 32) | (centeredBoardAreaW << 16) | centeredBoardAreaH;
		// The children of centeredBoardArea follow. They read its origin and size, so the board
		// must be computed first. Negative insets grow a child past the board: here x = 116 - 6 =
		// 110 and width = 85 + 6 - 24 = 67. Height is 240 - 71 - 102 = 67, so at H 240 the box is
		// a 67 by 67 square at y 71.
		rect68X = centeredBoardAreaX - 6;
		rect68W = Math.max(0, centeredBoardAreaW - -6 - 24);
		rect68Y = centeredBoardAreaY + 71;
		rect68H = Math.max(0, centeredBoardAreaH - 71 - 102);
		rect68 = ((long) rect68X << 48) | ((long) rect68Y << 32) | (rect68W << 16) | rect68H;
		// The right inset of -23 extends past the board's right edge: x 144, width 85 - 28 + 23 =
		// 80, running from y 160 to the bottom for a height of 80.
		rect71X = centeredBoardAreaX + 28;
		rect71W = Math.max(0, centeredBoardAreaW - 28 - -23);
		rect71Y = centeredBoardAreaY + 160;
		rect71H = Math.max(0, centeredBoardAreaH - 160 - 0);
		rect71 = ((long) rect71X << 48) | ((long) rect71Y << 32) | (rect71W << 16) | rect71H;
		// The left-hand match of rect71: x 85, width 80, y 160, height 80.
		rect72X = centeredBoardAreaX - 31;
		rect72W = Math.max(0, centeredBoardAreaW - -31 - 36);
		rect72Y = centeredBoardAreaY + 160;
		rect72H = Math.max(0, centeredBoardAreaH - 160 - 0);
		rect72 = ((long) rect72X << 48) | ((long) rect72Y << 32) | (rect72W << 16) | rect72H;
		// x 114, width 62, covering the top 62 rows of the board (240 - 178).
		rect94X = centeredBoardAreaX - 2;
		rect94W = Math.max(0, centeredBoardAreaW - -2 - 25);
		rect94Y = centeredBoardAreaY + 0;
		rect94H = Math.max(0, centeredBoardAreaH - 0 - 178);
		rect94 = ((long) rect94X << 48) | ((long) rect94Y << 32) | (rect94W << 16) | rect94H;
		// x 123, y 39, 59 by 59.
		rect103X = centeredBoardAreaX + 7;
		rect103W = Math.max(0, centeredBoardAreaW - 7 - 19);
		rect103Y = centeredBoardAreaY + 39;
		rect103H = Math.max(0, centeredBoardAreaH - 39 - 142);
		rect103 = ((long) rect103X << 48) | ((long) rect103Y << 32) | (rect103W << 16) | rect103H;
		// x 136, y 144, 96 by 96 down to the board's bottom. rect112 below has the same size
		// further left.
		rect111X = centeredBoardAreaX + 20;
		rect111W = Math.max(0, centeredBoardAreaW - 20 - -31);
		rect111Y = centeredBoardAreaY + 144;
		rect111H = Math.max(0, centeredBoardAreaH - 144 - 0);
		rect111 = ((long) rect111X << 48) | ((long) rect111Y << 32) | (rect111W << 16) | rect111H;
		// x 79, y 144, 96 by 96.
		rect112X = centeredBoardAreaX - 37;
		rect112W = Math.max(0, centeredBoardAreaW - -37 - 26);
		rect112Y = centeredBoardAreaY + 144;
		rect112H = Math.max(0, centeredBoardAreaH - 144 - 0);
		rect112 = ((long) rect112X << 48) | ((long) rect112Y << 32) | (rect112W << 16) | rect112H;
		// Both horizontal insets are negative: width 85 + 26 + 18 = 129 and height 240 - 23 - 88 =
		// 129, starting at x 90, y 23.
		rect128X = centeredBoardAreaX - 26;
		rect128W = Math.max(0, centeredBoardAreaW - -26 - -18);
		rect128Y = centeredBoardAreaY + 23;
		rect128H = Math.max(0, centeredBoardAreaH - 23 - 88);
		rect128 = ((long) rect128X << 48) | ((long) rect128Y << 32) | (rect128W << 16) | rect128H;
		// x 155, y 98, 28 by 28.
		rect153X = centeredBoardAreaX + 39;
		rect153W = Math.max(0, centeredBoardAreaW - 39 - 18);
		rect153Y = centeredBoardAreaY + 98;
		rect153H = Math.max(0, centeredBoardAreaH - 98 - 114);
		rect153 = ((long) rect153X << 48) | ((long) rect153Y << 32) | (rect153W << 16) | rect153H;
		// x 122, y 64, 50 by 50.
		rect154X = centeredBoardAreaX + 6;
		rect154W = Math.max(0, centeredBoardAreaW - 6 - 29);
		rect154Y = centeredBoardAreaY + 64;
		rect154H = Math.max(0, centeredBoardAreaH - 64 - 126);
		rect154 = ((long) rect154X << 48) | ((long) rect154Y << 32) | (rect154W << 16) | rect154H;
		// x 132, y 26, 48 by 48. The heights of these board children shrink or grow with the
		// screen height. Their widths do not, because the board's width is fixed at 85.
		rect155X = centeredBoardAreaX + 16;
		rect155W = Math.max(0, centeredBoardAreaW - 16 - 21);
		rect155Y = centeredBoardAreaY + 26;
		rect155H = Math.max(0, centeredBoardAreaH - 26 - 166);
		rect155 = ((long) rect155X << 48) | ((long) rect155Y << 32) | (rect155W << 16) | rect155H;
		// A full-width band 16 pixels tall whose bottom is 111 above the screen bottom: y 113 at H
		// 240.
		centeredTextBannerX = screenRectX + 0;
		centeredTextBannerW = Math.max(0, screenRectW - 0 - 0);
		centeredTextBannerY = screenRectY + screenRectH - 111 - 16;
		centeredTextBannerH = 16;
		centeredTextBanner = ((long) centeredTextBannerX << 48) | ((long) centeredTextBannerY << 32) | (centeredTextBannerW << 16) | centeredTextBannerH;
		// Right anchoring, the horizontal counterpart of bottom anchoring: x = right edge - 45 -
		// 93 = 182 at W 320, keeping a 45-pixel gap on the label's right.
		slotNameLabelRightX = screenRectX + screenRectW - 45 - 93;
		slotNameLabelRightW = 93;
		slotNameLabelRightY = screenRectY + 3;
		slotNameLabelRightH = 23;
		slotNameLabelRight = ((long) slotNameLabelRightX << 48) | ((long) slotNameLabelRightY << 32) | (slotNameLabelRightW << 16) | slotNameLabelRightH;
		// x = (320 - 66) * 127 / 254 = 127; y = 240 - 76 - 20 = 144.
		rect65X = screenRectX + (screenRectW - 66) * 127 / 254;
		rect65W = 66;
		rect65Y = screenRectY + screenRectH - 76 - 20;
		rect65H = 20;
		rect65 = ((long) rect65X << 48) | ((long) rect65Y << 32) | (rect65W << 16) | rect65H;
		// Placed from the right edge: x = 320 - 122 - 135 = 63. This frame therefore moves with
		// the width while rightPanelFrame stays at x 107, and at W 320 the two overlap from x 107
		// to 197.
		leftPanelFrameX = screenRectX + screenRectW - 122 - 135;
		leftPanelFrameW = 135;
		leftPanelFrameY = screenRectY + 72;
		leftPanelFrameH = 100;
		leftPanelFrame = ((long) leftPanelFrameX << 48) | ((long) leftPanelFrameY << 32) | (leftPanelFrameW << 16) | leftPanelFrameH;
		// A side sprite on the frame's right: x = 63 + 134 = 197. Width 135 - 134 + 10 = 11
		// reaches 10 pixels past the frame's right edge, at y 115 with height 7.
		leftPanelSideSpriteX = leftPanelFrameX + 134;
		leftPanelSideSpriteW = Math.max(0, leftPanelFrameW - 134 - -10);
		leftPanelSideSpriteY = leftPanelFrameY + 43;
		leftPanelSideSpriteH = Math.max(0, leftPanelFrameH - 43 - 50);
		leftPanelSideSprite = ((long) leftPanelSideSpriteX << 48) | ((long) leftPanelSideSpriteY << 32) | (leftPanelSideSpriteW << 16) | leftPanelSideSpriteH;
		// x 66, y 80, 129 by 85. Its side insets are 3 and 3, whereas the right panel's text area
		// uses 4 and 3.
		leftPanelTextAreaX = leftPanelFrameX + 3;
		leftPanelTextAreaW = Math.max(0, leftPanelFrameW - 3 - 3);
		leftPanelTextAreaY = leftPanelFrameY + 8;
		leftPanelTextAreaH = Math.max(0, leftPanelFrameH - 8 - 7);
		leftPanelTextArea = ((long) leftPanelTextAreaX << 48) | ((long) leftPanelTextAreaY << 32) | (leftPanelTextAreaW << 16) | leftPanelTextAreaH;
		// The arrows reuse the right panel's 8 by 5 boxes relative to this frame: x 126, with y 74
		// here and y 166 for the down arrow.
		leftPanelUpArrowX = leftPanelFrameX + 63;
		leftPanelUpArrowW = Math.max(0, leftPanelFrameW - 63 - 64);
		leftPanelUpArrowY = leftPanelFrameY + 2;
		leftPanelUpArrowH = Math.max(0, leftPanelFrameH - 2 - 93);
		leftPanelUpArrow = ((long) leftPanelUpArrowX << 48) | ((long) leftPanelUpArrowY << 32) | (leftPanelUpArrowW << 16) | leftPanelUpArrowH;
		leftPanelDownArrowX = leftPanelFrameX + 63;
		leftPanelDownArrowW = Math.max(0, leftPanelFrameW - 63 - 64);
		leftPanelDownArrowY = leftPanelFrameY + 94;
		leftPanelDownArrowH = Math.max(0, leftPanelFrameH - 94 - 1);
		leftPanelDownArrow = ((long) leftPanelDownArrowX << 48) | ((long) leftPanelDownArrowY << 32) | (leftPanelDownArrowW << 16) | leftPanelDownArrowH;
		// 60/120 is one half, so this rect is centred horizontally. At W = 320 the offset is 60.
		rowsAndLanesFieldX = screenRectX + (screenRectW - 200) * 60 / 120;
		rowsAndLanesFieldW = 200;
		// y = 240 - 88 - 85 = 67.
		rowsAndLanesFieldY = screenRectY + screenRectH - 88 - 85;
		rowsAndLanesFieldH = 85;
		rowsAndLanesField = ((long) rowsAndLanesFieldX << 48) | ((long) rowsAndLanesFieldY << 32) | (rowsAndLanesFieldW << 16) | rowsAndLanesFieldH;
		// The first lane is the field's leftmost quarter: width 200 - 150 = 50, full height 85,
		// starting at x 60.
		firstCritterLaneX = rowsAndLanesFieldX + 0;
		firstCritterLaneW = Math.max(0, rowsAndLanesFieldW - 0 - 150);
		firstCritterLaneY = rowsAndLanesFieldY + 0;
		firstCritterLaneH = Math.max(0, rowsAndLanesFieldH - 0 - 0);
		firstCritterLane = ((long) firstCritterLaneX << 48) | ((long) firstCritterLaneY << 32) | (firstCritterLaneW << 16) | firstCritterLaneH;
		// Height scales with the screen height, 217 of every 240 rows, and y keeps the bottom
		// flush with the screen bottom. At H 240 that gives height 217 at y 23. At H 300 the
		// height is 65100 / 240 = 271 after truncation, at y 29.
		leftBoardAreaX = screenRectX + 22;
		leftBoardAreaW = 85;
		leftBoardAreaY = screenRectY + screenRectH - 0 - 217 * screenRectH / 240;
		leftBoardAreaH = 217 * screenRectH / 240;
		leftBoardArea = ((long) leftBoardAreaX << 48) | ((long) leftBoardAreaY << 32) | (leftBoardAreaW << 16) | leftBoardAreaH;
		rect78X = screenRectX + (screenRectW - 100) * 110 / 220;
		rect78W = 100;
		rect78Y = screenRectY + screenRectH - 0 - 22;
		rect78H = 22;
		rect78 = ((long) rect78X << 48) | ((long) rect78Y << 32) | (rect78W << 16) | rect78H;
		// Mirrors leftBoardArea from the right edge: x = 320 - 22 - 85 = 213, with the same height
		// and y.
		rightBoardAreaX = screenRectX + screenRectW - 22 - 85;
		rightBoardAreaW = 85;
		rightBoardAreaY = screenRectY + screenRectH - 0 - 217 * screenRectH / 240;
		rightBoardAreaH = 217 * screenRectH / 240;
		rightBoardArea = ((long) rightBoardAreaX << 48) | ((long) rightBoardAreaY << 32) | (rightBoardAreaW << 16) | rightBoardAreaH;
		// x 120 and y = (240 - 36) * 201 / 204 = 201, so at H 240 the logo's bottom sits 3 pixels
		// above the screen bottom.
		menuLogoX = screenRectX + (screenRectW - 85) * 120 / 235;
		menuLogoW = 85;
		menuLogoY = screenRectY + (screenRectH - 36) * 201 / 204;
		menuLogoH = 36;
		menuLogo = ((long) menuLogoX << 48) | ((long) menuLogoY << 32) | (menuLogoW << 16) | menuLogoH;
		// A full-width strip 19 pixels tall on the bottom rows: y 221 at H 240, which is exactly
		// where itemSelectorStrip ends (194 + 27).
		rect90X = screenRectX + 0;
		rect90W = Math.max(0, screenRectW - 0 - 0);
		rect90Y = screenRectY + screenRectH - 0 - 19;
		rect90H = 19;
		rect90 = ((long) rect90X << 48) | ((long) rect90Y << 32) | (rect90W << 16) | rect90H;
		// Insets of 70 on each side: x 70, width 180, y = 240 - 45 - 25 = 170.
		rect92X = screenRectX + 70;
		rect92W = Math.max(0, screenRectW - 70 - 70);
		rect92Y = screenRectY + screenRectH - 45 - 25;
		rect92H = 25;
		rect92 = ((long) rect92X << 48) | ((long) rect92Y << 32) | (rect92W << 16) | rect92H;
		// Uses the same x rule as rightHintArrow (234 at W 320) and the same y rule as
		// lowerLeftHintArrow (146).
		lowerRightHintArrowX = screenRectX + (screenRectW - 36) * 234 / 284;
		lowerRightHintArrowW = 36;
		lowerRightHintArrowY = screenRectY + screenRectH - 58 - 36;
		lowerRightHintArrowH = 36;
		lowerRightHintArrow = ((long) lowerRightHintArrowX << 48) | ((long) lowerRightHintArrowY << 32) | (lowerRightHintArrowW << 16) | lowerRightHintArrowH;
		// x 102, y = 240 - 33 - 135 = 72. rect49 and rect123 are placed from this rect, so it must
		// be computed first.
		rect100X = screenRectX + (screenRectW - 116) * 102 / 204;
		rect100W = 116;
		rect100Y = screenRectY + screenRectH - 33 - 135;
		rect100H = 135;
		rect100 = ((long) rect100X << 48) | ((long) rect100Y << 32) | (rect100W << 16) | rect100H;
		// x = 102 - 33 = 69. y = rect100's bottom (207) - 80 - 55 = 72, the same top as rect100.
		rect49X = rect100X - 33;
		rect49W = 55;
		rect49Y = rect100Y + rect100H - 80 - 55;
		rect49H = 55;
		rect49 = ((long) rect49X << 48) | ((long) rect49Y << 32) | (rect49W << 16) | rect49H;
		// x 132, y 72: the same y rule as rect49, 63 pixels to its right.
		rect123X = rect100X + 30;
		rect123W = 55;
		rect123Y = rect100Y + rect100H - 80 - 55;
		rect123H = 55;
		rect123 = ((long) rect123X << 48) | ((long) rect123Y << 32) | (rect123W << 16) | rect123H;
		// Same insets as rect47: 258 by 160 from x 31, y 32. The panel rects that follow read this
		// frame's fields.
		panelFrameX = screenRectX + 31;
		panelFrameW = Math.max(0, screenRectW - 31 - 31);
		panelFrameY = screenRectY + 32;
		panelFrameH = Math.max(0, screenRectH - 32 - 48);
		panelFrame = ((long) panelFrameX << 48) | ((long) panelFrameY << 32) | (panelFrameW << 16) | panelFrameH;
		// This is centred inside panelFrame rather than on the screen, so it depends on panelFrame being
		// computed just above.
		panelUpArrowX = panelFrameX + (panelFrameW - 8) * 125 / 250;
		panelUpArrowW = 8;
		// x = 31 + 250 * 125 / 250 = 156, y = 32 + 30 = 62.
		panelUpArrowY = panelFrameY + 30;
		panelUpArrowH = 5;
		panelUpArrow = ((long) panelUpArrowX << 48) | ((long) panelUpArrowY << 32) | (panelUpArrowW << 16) | panelUpArrowH;
		// x 35, width 250, y 35, with a fixed height of 25 across the top of the frame.
		panelTitleX = panelFrameX + 4;
		panelTitleW = Math.max(0, panelFrameW - 4 - 4);
		panelTitleY = panelFrameY + 3;
		panelTitleH = 25;
		panelTitle = ((long) panelTitleX << 48) | ((long) panelTitleY << 32) | (panelTitleW << 16) | panelTitleH;
		// Same x as panelUpArrow. y is anchored to the frame bottom: 32 + 160 - 2 - 5 = 185.
		panelDownArrowX = panelFrameX + (panelFrameW - 8) * 125 / 250;
		panelDownArrowW = 8;
		panelDownArrowY = panelFrameY + panelFrameH - 2 - 5;
		panelDownArrowH = 5;
		panelDownArrow = ((long) panelDownArrowX << 48) | ((long) panelDownArrowY << 32) | (panelDownArrowW << 16) | panelDownArrowH;
		// x 43, width 234, y 68, height 160 - 36 - 8 = 116.
		panelTextAreaX = panelFrameX + 12;
		panelTextAreaW = Math.max(0, panelFrameW - 12 - 12);
		panelTextAreaY = panelFrameY + 36;
		panelTextAreaH = Math.max(0, panelFrameH - 36 - 8);
		panelTextArea = ((long) panelTextAreaX << 48) | ((long) panelTextAreaY << 32) | (panelTextAreaW << 16) | panelTextAreaH;
		// A bar 6 wide: x = (320 - 6) * 158 / 314 = 158, y = 240 - 63 - 27 = 150.
		balanceMeterX = screenRectX + (screenRectW - 6) * 158 / 314;
		balanceMeterW = 6;
		balanceMeterY = screenRectY + screenRectH - 63 - 27;
		balanceMeterH = 27;
		balanceMeter = ((long) balanceMeterX << 48) | ((long) balanceMeterY << 32) | (balanceMeterW << 16) | balanceMeterH;
		// This rect and the next two share one x rule, 142 of 284, which is half the free width.
		// Together they form a centred column at x 142 (at W 320), with y values 35, 107 and 194.
		topHintArrowX = screenRectX + (screenRectW - 36) * 142 / 284;
		topHintArrowW = 36;
		topHintArrowY = screenRectY + 35;
		topHintArrowH = 36;
		topHintArrow = ((long) topHintArrowX << 48) | ((long) topHintArrowY << 32) | (topHintArrowW << 16) | topHintArrowH;
		orbTargetAreaX = screenRectX + (screenRectW - 36) * 142 / 284;
		orbTargetAreaW = 36;
		orbTargetAreaY = screenRectY + screenRectH - 97 - 36;
		orbTargetAreaH = 36;
		orbTargetArea = ((long) orbTargetAreaX << 48) | ((long) orbTargetAreaY << 32) | (orbTargetAreaW << 16) | orbTargetAreaH;
		bottomHintArrowX = screenRectX + (screenRectW - 36) * 142 / 284;
		bottomHintArrowW = 36;
		bottomHintArrowY = screenRectY + screenRectH - 10 - 36;
		bottomHintArrowH = 36;
		bottomHintArrow = ((long) bottomHintArrowX << 48) | ((long) bottomHintArrowY << 32) | (bottomHintArrowW << 16) | bottomHintArrowH;
		// 27 tall at full width with its bottom 19 above the screen bottom: y 194 at H 240.
		itemSelectorStripX = screenRectX + 0;
		itemSelectorStripW = Math.max(0, screenRectW - 0 - 0);
		itemSelectorStripY = screenRectY + screenRectH - 19 - 27;
		itemSelectorStripH = 27;
		itemSelectorStrip = ((long) itemSelectorStripX << 48) | ((long) itemSelectorStripY << 32) | (itemSelectorStripW << 16) | itemSelectorStripH;
		// x = (320 - 54) * 93 / 266 = 93. y works out to H - 240, so at H 240 the rect touches the
		// top edge.
		rect126X = screenRectX + (screenRectW - 54) * 93 / 266;
		rect126W = 54;
		rect126Y = screenRectY + screenRectH - 186 - 54;
		rect126H = 54;
		rect126 = ((long) rect126X << 48) | ((long) rect126Y << 32) | (rect126W << 16) | rect126H;
		// x 40, width 240, y 27, height 25.
		rect127X = screenRectX + 40;
		rect127W = Math.max(0, screenRectW - 40 - 40);
		rect127Y = screenRectY + 27;
		rect127H = 25;
		rect127 = ((long) rect127X << 48) | ((long) rect127Y << 32) | (rect127W << 16) | rect127H;
		// x = (320 - 128) * 87 / 192 = 87, y = 240 - 43 - 61 = 136.
		balanceArenaX = screenRectX + (screenRectW - 128) * 87 / 192;
		balanceArenaW = 128;
		balanceArenaY = screenRectY + screenRectH - 43 - 61;
		balanceArenaH = 61;
		balanceArena = ((long) balanceArenaX << 48) | ((long) balanceArenaY << 32) | (balanceArenaW << 16) | balanceArenaH;
		// Unequal insets, 73 on the left and 67 on the right: x 73, width 180, y 13.
		titleBandX = screenRectX + 73;
		titleBandW = Math.max(0, screenRectW - 73 - 67);
		titleBandY = screenRectY + 13;
		titleBandH = 25;
		titleBand = ((long) titleBandX << 48) | ((long) titleBandY << 32) | (titleBandW << 16) | titleBandH;
		// Both axes use the proportional rule: x at 91 of 182 (centred) and y at 48 of 103, giving
		// 91 and 48 at 320 by 240.
		menuPictureX = screenRectX + (screenRectW - 138) * 91 / 182;
		menuPictureW = 138;
		menuPictureY = screenRectY + (screenRectH - 137) * 48 / 103;
		menuPictureH = 137;
		menuPicture = ((long) menuPictureX << 48) | ((long) menuPictureY << 32) | (menuPictureW << 16) | menuPictureH;
		// x = (320 - 37) * 142 / 283 = 142, y = 240 - 40 - 30 = 170.
		rect144X = screenRectX + (screenRectW - 37) * 142 / 283;
		rect144W = 37;
		rect144Y = screenRectY + screenRectH - 40 - 30;
		rect144H = 30;
		rect144 = ((long) rect144X << 48) | ((long) rect144Y << 32) | (rect144W << 16) | rect144H;
		// 189 / 189 is 1, so x = W - 131 and the rect is flush with the right edge: x 189 at W
		// 320. y = 240 - 155 - 85 = 0.
		rect146X = screenRectX + (screenRectW - 131) * 189 / 189;
		rect146W = 131;
		rect146Y = screenRectY + screenRectH - 155 - 85;
		rect146H = 85;
		rect146 = ((long) rect146X << 48) | ((long) rect146Y << 32) | (rect146W << 16) | rect146H;
		// x is 50, as for lowerLeftHintArrow. y = 204 * 106 / 204 = 106, one row above
		// rightHintArrow's 107.
		leftHintArrowX = screenRectX + (screenRectW - 36) * 50 / 284;
		leftHintArrowW = 36;
		leftHintArrowY = screenRectY + (screenRectH - 36) * 106 / 204;
		leftHintArrowH = 36;
		leftHintArrow = ((long) leftHintArrowX << 48) | ((long) leftHintArrowY << 32) | (leftHintArrowW << 16) | leftHintArrowH;
		// 50 tall at full width, with y = (240 - 50) * 97 / 190 = 97, just below centre. The scene
		// areas at the end of this method split the screen at this y, so the band must be computed
		// before them.
		messageBandX = screenRectX + 0;
		messageBandW = Math.max(0, screenRectW - 0 - 0);
		messageBandY = screenRectY + (screenRectH - 50) * 97 / 190;
		messageBandH = 50;
		messageBand = ((long) messageBandX << 48) | ((long) messageBandY << 32) | (messageBandW << 16) | messageBandH;
		// Text strip inside the band: x 76, width 320 - 140 = 180, y 99, height 25.
		messageBandTextX = messageBandX + 76;
		messageBandTextW = Math.max(0, messageBandW - 76 - 64);
		messageBandTextY = messageBandY + 2;
		messageBandTextH = 25;
		messageBandText = ((long) messageBandTextX << 48) | ((long) messageBandTextY << 32) | (messageBandTextW << 16) | messageBandTextH;
		// A 12 by 12 square at a fixed offset inside the band: x 106, y 130.
		loadingBarSegmentX = messageBandX + 106;
		loadingBarSegmentW = 12;
		loadingBarSegmentY = messageBandY + 33;
		loadingBarSegmentH = 12;
		loadingBarSegment = ((long) loadingBarSegmentX << 48) | ((long) loadingBarSegmentY << 32) | (loadingBarSegmentW << 16) | loadingBarSegmentH;
		// x = (320 - 41) * 123 / 279 = 123, y = 240 - 75 - 28 = 137.
		rect156X = screenRectX + (screenRectW - 41) * 123 / 279;
		rect156W = 41;
		rect156Y = screenRectY + screenRectH - 75 - 28;
		rect156H = 28;
		rect156 = ((long) rect156X << 48) | ((long) rect156Y << 32) | (rect156W << 16) | rect156H;
		// x is 269 at W 320, and y is fixed at 102.
		upperRightHintArrowX = screenRectX + (screenRectW - 36) * 269 / 284;
		upperRightHintArrowW = 36;
		upperRightHintArrowY = screenRectY + 102;
		upperRightHintArrowH = 36;
		upperRightHintArrow = ((long) upperRightHintArrowX << 48) | ((long) upperRightHintArrowY << 32) | (upperRightHintArrowW << 16) | upperRightHintArrowH;
		// The offset is half the size difference from 320x240, which centres the rect. It is 0 at
		// 320x240 and 5 at a width of 330. A screen smaller than 320 gives a negative offset.
		rect25X = 0 + ((screenWidth2 - 320) >> 1);
		rect25W = 320;
		rect25Y = 0 + ((screenHeight2 - 240) >> 1);
		rect25H = 240;
		rect25 = ((long) rect25X << 48) | ((long) rect25Y << 32) | (rect25W << 16) | rect25H;
		// rect26 to rect34 repeat rect25's formula, so at class load all seven hold the same box.
		// swapRects later exchanges each with its own partner among rect57, 58, 61, 62, 64, 66 and
		// 67.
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
		// screenRectRotated is screenRect with width and height exchanged, and the block that follows builds the
		// other orientation's layout from it.
		screenRectRotatedX = 0;
		// The rotated root uses screenHeight as its width and screenWidth as its height, read
		// directly from ScreenConfig: 240 by 320 when ScreenConfig holds 320 by 240. The rects
		// below hang off it as the first block hangs off screenRect, each with its own constants.
		screenRectRotatedW = Math.max(0, screenHeight - 0 - 0);
		screenRectRotatedY = 0;
		screenRectRotatedH = Math.max(0, screenWidth - 0 - 0);
		screenRectRotated = ((long) screenRectRotatedX << 48) | ((long) screenRectRotatedY << 32) | (screenRectRotatedW << 16) | screenRectRotatedH;
		// x = (240 - 138) * 51 / 102 = 51, y = (320 - 137) * 70 / 183 = 70.
		menuPictureRotatedX = screenRectRotatedX + (screenRectRotatedW - 138) * 51 / 102;
		menuPictureRotatedW = 138;
		menuPictureRotatedY = screenRectRotatedY + (screenRectRotatedH - 137) * 70 / 183;
		menuPictureRotatedH = 137;
		menuPictureRotated = ((long) menuPictureRotatedX << 48) | ((long) menuPictureRotatedY << 32) | (menuPictureRotatedW << 16) | menuPictureRotatedH;
		// x = (240 - 41) * 83 / 199 = 83, y = 320 - 87 - 28 = 205.
		rect2X = screenRectRotatedX + (screenRectRotatedW - 41) * 83 / 199;
		rect2W = 41;
		rect2Y = screenRectRotatedY + screenRectRotatedH - 87 - 28;
		rect2H = 28;
		rect2 = ((long) rect2X << 48) | ((long) rect2Y << 32) | (rect2W << 16) | rect2H;
		// A 17-pixel bar on the bottom rows: y 303, width 240.
		softKeyBarRotatedX = screenRectRotatedX + 0;
		softKeyBarRotatedW = Math.max(0, screenRectRotatedW - 0 - 0);
		softKeyBarRotatedY = screenRectRotatedY + screenRectRotatedH - 0 - 17;
		softKeyBarRotatedH = 17;
		softKeyBarRotated = ((long) softKeyBarRotatedX << 48) | ((long) softKeyBarRotatedY << 32) | (softKeyBarRotatedW << 16) | softKeyBarRotatedH;
		// This label area trims 3 pixels per side, where the first block trims 4: x 3, width 234.
		softKeyLabelAreaRotatedX = softKeyBarRotatedX + 3;
		softKeyLabelAreaRotatedW = Math.max(0, softKeyBarRotatedW - 3 - 3);
		softKeyLabelAreaRotatedY = softKeyBarRotatedY + 0;
		softKeyLabelAreaRotatedH = Math.max(0, softKeyBarRotatedH - 0 - 0);
		softKeyLabelAreaRotated = ((long) softKeyLabelAreaRotatedX << 48) | ((long) softKeyLabelAreaRotatedY << 32) | (softKeyLabelAreaRotatedW << 16) | softKeyLabelAreaRotatedH;
		// The partner of rect148, leaving 121 pixels on the right instead of 173: width 234 - 121
		// = 113.
		rect143X = softKeyLabelAreaRotatedX + 0;
		rect143W = Math.max(0, softKeyLabelAreaRotatedW - 0 - 121);
		rect143Y = softKeyLabelAreaRotatedY + 0;
		rect143H = Math.max(0, softKeyLabelAreaRotatedH - 0 - 0);
		rect143 = ((long) rect143X << 48) | ((long) rect143Y << 32) | (rect143W << 16) | rect143H;
		// y = 320 - 111 - 16 = 193.
		centeredTextBannerRotatedX = screenRectRotatedX + 0;
		centeredTextBannerRotatedW = Math.max(0, screenRectRotatedW - 0 - 0);
		centeredTextBannerRotatedY = screenRectRotatedY + screenRectRotatedH - 111 - 16;
		centeredTextBannerRotatedH = 16;
		centeredTextBannerRotated = ((long) centeredTextBannerRotatedX << 48) | ((long) centeredTextBannerRotatedY << 32) | (centeredTextBannerRotatedW << 16) | centeredTextBannerRotatedH;
		// Pinned to the left edge by the 0 numerator, 77 by 89 and flush with the bottom: y 231.
		rect8X = screenRectRotatedX + (screenRectRotatedW - 77) * 0 / 163;
		rect8W = 77;
		rect8Y = screenRectRotatedY + screenRectRotatedH - 0 - 89;
		rect8H = 89;
		rect8 = ((long) rect8X << 48) | ((long) rect8Y << 32) | (rect8W << 16) | rect8H;
		// x = (240 - 36) * 16 / 204 = 16, y = 320 - 74 - 36 = 210.
		lowerLeftHintArrowRotatedX = screenRectRotatedX + (screenRectRotatedW - 36) * 16 / 204;
		lowerLeftHintArrowRotatedW = 36;
		lowerLeftHintArrowRotatedY = screenRectRotatedY + screenRectRotatedH - 74 - 36;
		lowerLeftHintArrowRotatedH = 36;
		lowerLeftHintArrowRotated = ((long) lowerLeftHintArrowRotatedX << 48) | ((long) lowerLeftHintArrowRotatedY << 32) | (lowerLeftHintArrowRotatedW << 16) | lowerLeftHintArrowRotatedH;
		// Fixed 135 by 107 at x 98, y 81. It is taller than the first block's frame (100), so the
		// child insets below differ from those for rightPanelFrame.
		rightPanelFrameRotatedX = screenRectRotatedX + 98;
		rightPanelFrameRotatedW = 135;
		rightPanelFrameRotatedY = screenRectRotatedY + 81;
		rightPanelFrameRotatedH = 107;
		rightPanelFrameRotated = ((long) rightPanelFrameRotatedX << 48) | ((long) rightPanelFrameRotatedY << 32) | (rightPanelFrameRotatedW << 16) | rightPanelFrameRotatedH;
		// x 102, width 125, y 87, height 95.
		rightPanelTextAreaRotatedX = rightPanelFrameRotatedX + 4;
		rightPanelTextAreaRotatedW = Math.max(0, rightPanelFrameRotatedW - 4 - 6);
		rightPanelTextAreaRotatedY = rightPanelFrameRotatedY + 6;
		rightPanelTextAreaRotatedH = Math.max(0, rightPanelFrameRotatedH - 6 - 6);
		rightPanelTextAreaRotated = ((long) rightPanelTextAreaRotatedX << 48) | ((long) rightPanelTextAreaRotatedY << 32) | (rightPanelTextAreaRotatedW << 16) | rightPanelTextAreaRotatedH;
		// x 161, width 8, y 183. The bottom inset of 0 gives height 107 - 102 = 5, ending on the
		// frame's last row.
		rightPanelDownArrowRotatedX = rightPanelFrameRotatedX + 63;
		rightPanelDownArrowRotatedW = Math.max(0, rightPanelFrameRotatedW - 63 - 64);
		rightPanelDownArrowRotatedY = rightPanelFrameRotatedY + 102;
		rightPanelDownArrowRotatedH = Math.max(0, rightPanelFrameRotatedH - 102 - 0);
		rightPanelDownArrowRotated = ((long) rightPanelDownArrowRotatedX << 48) | ((long) rightPanelDownArrowRotatedY << 32) | (rightPanelDownArrowRotatedW << 16) | rightPanelDownArrowRotatedH;
		// x 87, width 11, y 132, height 107 - 51 - 49 = 7.
		rightPanelSideSpriteRotatedX = rightPanelFrameRotatedX - 11;
		rightPanelSideSpriteRotatedW = Math.max(0, rightPanelFrameRotatedW - -11 - 135);
		rightPanelSideSpriteRotatedY = rightPanelFrameRotatedY + 51;
		rightPanelSideSpriteRotatedH = Math.max(0, rightPanelFrameRotatedH - 51 - 49);
		rightPanelSideSpriteRotated = ((long) rightPanelSideSpriteRotatedX << 48) | ((long) rightPanelSideSpriteRotatedY << 32) | (rightPanelSideSpriteRotatedW << 16) | rightPanelSideSpriteRotatedH;
		// x 161, y 81 on the frame's top row, height 107 - 102 = 5.
		rightPanelUpArrowRotatedX = rightPanelFrameRotatedX + 63;
		rightPanelUpArrowRotatedW = Math.max(0, rightPanelFrameRotatedW - 63 - 64);
		rightPanelUpArrowRotatedY = rightPanelFrameRotatedY + 0;
		rightPanelUpArrowRotatedH = Math.max(0, rightPanelFrameRotatedH - 0 - 102);
		rightPanelUpArrowRotated = ((long) rightPanelUpArrowRotatedX << 48) | ((long) rightPanelUpArrowRotatedY << 32) | (rightPanelUpArrowRotatedW << 16) | rightPanelUpArrowRotatedH;
		// Equal insets of 20: x 20, width 200, y 17.
		titleBandRotatedX = screenRectRotatedX + 20;
		titleBandRotatedW = Math.max(0, screenRectRotatedW - 20 - 20);
		titleBandRotatedY = screenRectRotatedY + 17;
		titleBandRotatedH = 25;
		titleBandRotated = ((long) titleBandRotatedX << 48) | ((long) titleBandRotatedY << 32) | (titleBandRotatedW << 16) | titleBandRotatedH;
		// 91 by 24 at x 5, y 4: two pixels narrower and one taller than slotNameLabel's 93 by 23.
		slotNameLabelRotatedX = screenRectRotatedX + 5;
		slotNameLabelRotatedW = 91;
		slotNameLabelRotatedY = screenRectRotatedY + 4;
		slotNameLabelRotatedH = 24;
		slotNameLabelRotated = ((long) slotNameLabelRotatedX << 48) | ((long) slotNameLabelRotatedY << 32) | (slotNameLabelRotatedW << 16) | slotNameLabelRotatedH;
		// 26 tall with its bottom 17 above the screen bottom: y 277, ending exactly where
		// softKeyBarRotated starts (303).
		itemSelectorStripRotatedX = screenRectRotatedX + 0;
		itemSelectorStripRotatedW = Math.max(0, screenRectRotatedW - 0 - 0);
		itemSelectorStripRotatedY = screenRectRotatedY + screenRectRotatedH - 17 - 26;
		itemSelectorStripRotatedH = 26;
		itemSelectorStripRotated = ((long) itemSelectorStripRotatedX << 48) | ((long) itemSelectorStripRotatedY << 32) | (itemSelectorStripRotatedW << 16) | itemSelectorStripRotatedH;
		// x = (240 - 36) * 188 / 204 = 188, y 210.
		lowerRightHintArrowRotatedX = screenRectRotatedX + (screenRectRotatedW - 36) * 188 / 204;
		lowerRightHintArrowRotatedW = 36;
		lowerRightHintArrowRotatedY = screenRectRotatedY + screenRectRotatedH - 74 - 36;
		lowerRightHintArrowRotatedH = 36;
		lowerRightHintArrowRotated = ((long) lowerRightHintArrowRotatedX << 48) | ((long) lowerRightHintArrowRotatedY << 32) | (lowerRightHintArrowRotatedW << 16) | lowerRightHintArrowRotatedH;
		// x 102, half of 204, so centred; y = 320 - 52 - 36 = 232.
		bottomHintArrowRotatedX = screenRectRotatedX + (screenRectRotatedW - 36) * 102 / 204;
		bottomHintArrowRotatedW = 36;
		bottomHintArrowRotatedY = screenRectRotatedY + screenRectRotatedH - 52 - 36;
		bottomHintArrowRotatedH = 36;
		bottomHintArrowRotated = ((long) bottomHintArrowRotatedX << 48) | ((long) bottomHintArrowRotatedY << 32) | (bottomHintArrowRotatedW << 16) | bottomHintArrowRotatedH;
		leftBoardAreaRotatedX = screenRectRotatedX + 8;
		leftBoardAreaRotatedW = 85;
		// The height scales as 240/320 of screenRectRotatedH. At screenRectRotatedH = 320 this gives 240, and y = 320 -
		// 17 - 240 = 63.
		leftBoardAreaRotatedY = screenRectRotatedY + screenRectRotatedH - 17 - 240 * screenRectRotatedH / 320;
		leftBoardAreaRotatedH = 240 * screenRectRotatedH / 320;
		leftBoardAreaRotated = ((long) leftBoardAreaRotatedX << 48) | ((long) leftBoardAreaRotatedY << 32) | (leftBoardAreaRotatedW << 16) | leftBoardAreaRotatedH;
		// x = (240 - 85) * 77 / 155 = 77, y = (320 - 36) * 235 / 284 = 235.
		menuLogoRotatedX = screenRectRotatedX + (screenRectRotatedW - 85) * 77 / 155;
		menuLogoRotatedW = 85;
		menuLogoRotatedY = screenRectRotatedY + (screenRectRotatedH - 36) * 235 / 284;
		menuLogoRotatedH = 36;
		menuLogoRotated = ((long) menuLogoRotatedX << 48) | ((long) menuLogoRotatedY << 32) | (menuLogoRotatedW << 16) | menuLogoRotatedH;
		// Same formula as softKeyBarRotated, a full-width 17-row strip on the bottom rows. Its
		// swap partner rect90 is 19 rows tall.
		rect46X = screenRectRotatedX + 0;
		rect46W = Math.max(0, screenRectRotatedW - 0 - 0);
		rect46Y = screenRectRotatedY + screenRectRotatedH - 0 - 17;
		rect46H = 17;
		rect46 = ((long) rect46X << 48) | ((long) rect46Y << 32) | (rect46W << 16) | rect46H;
		// A 4-pixel strip with the same 153-pixel bottom gap as rect38: y 163.
		rect48X = screenRectRotatedX + 0;
		rect48W = Math.max(0, screenRectRotatedW - 0 - 0);
		rect48Y = screenRectRotatedY + screenRectRotatedH - 153 - 4;
		rect48H = 4;
		rect48 = ((long) rect48X << 48) | ((long) rect48Y << 32) | (rect48W << 16) | rect48H;
		// x 77. Height is 240/320 of the rotated height, and the bottom sits 64 above the rotated
		// bottom: at 320 the height is 240 and y is 16.
		centeredBoardAreaRotatedX = screenRectRotatedX + (screenRectRotatedW - 85) * 77 / 155;
		centeredBoardAreaRotatedW = 85;
		centeredBoardAreaRotatedY = screenRectRotatedY + screenRectRotatedH - 64 - 240 * screenRectRotatedH / 320;
		centeredBoardAreaRotatedH = 240 * screenRectRotatedH / 320;
		centeredBoardAreaRotated = ((long) centeredBoardAreaRotatedX << 48) | ((long) centeredBoardAreaRotatedY << 32) | (centeredBoardAreaRotatedW << 16) | centeredBoardAreaRotatedH;
		// Most board children here reuse the insets of their partners in the first block, so at
		// 320 tall each matches its partner's size. rect43, rect117 and rect119 differ slightly.
		// rect22 is 67 by 67 at x 71, y 87.
		rect22X = centeredBoardAreaRotatedX - 6;
		rect22W = Math.max(0, centeredBoardAreaRotatedW - -6 - 24);
		rect22Y = centeredBoardAreaRotatedY + 71;
		rect22H = Math.max(0, centeredBoardAreaRotatedH - 71 - 102);
		rect22 = ((long) rect22X << 48) | ((long) rect22Y << 32) | (rect22W << 16) | rect22H;
		// x 105, y 176, 80 by 80.
		rect28X = centeredBoardAreaRotatedX + 28;
		rect28W = Math.max(0, centeredBoardAreaRotatedW - 28 - -23);
		rect28Y = centeredBoardAreaRotatedY + 160;
		rect28H = Math.max(0, centeredBoardAreaRotatedH - 160 - 0);
		rect28 = ((long) rect28X << 48) | ((long) rect28Y << 32) | (rect28W << 16) | rect28H;
		// x 46, y 176, 80 by 80.
		rect30X = centeredBoardAreaRotatedX - 31;
		rect30W = Math.max(0, centeredBoardAreaRotatedW - -31 - 36);
		rect30Y = centeredBoardAreaRotatedY + 160;
		rect30H = Math.max(0, centeredBoardAreaRotatedH - 160 - 0);
		rect30 = ((long) rect30X << 48) | ((long) rect30Y << 32) | (rect30W << 16) | rect30H;
		// Insets -3 and 24 give width 64, and the bottom inset 176 gives height 64, at x 74, y 16.
		// Its partner rect94 is 62 by 62.
		rect43X = centeredBoardAreaRotatedX - 3;
		rect43W = Math.max(0, centeredBoardAreaRotatedW - -3 - 24);
		rect43Y = centeredBoardAreaRotatedY + 0;
		rect43H = Math.max(0, centeredBoardAreaRotatedH - 0 - 176);
		rect43 = ((long) rect43X << 48) | ((long) rect43Y << 32) | (rect43W << 16) | rect43H;
		// x 84, y 55, 59 by 59.
		rect69X = centeredBoardAreaRotatedX + 7;
		rect69W = Math.max(0, centeredBoardAreaRotatedW - 7 - 19);
		rect69Y = centeredBoardAreaRotatedY + 39;
		rect69H = Math.max(0, centeredBoardAreaRotatedH - 39 - 142);
		rect69 = ((long) rect69X << 48) | ((long) rect69Y << 32) | (rect69W << 16) | rect69H;
		// x 51, y 39, 129 by 129.
		rect93X = centeredBoardAreaRotatedX - 26;
		rect93W = Math.max(0, centeredBoardAreaRotatedW - -26 - -18);
		rect93Y = centeredBoardAreaRotatedY + 23;
		rect93H = Math.max(0, centeredBoardAreaRotatedH - 23 - 88);
		rect93 = ((long) rect93X << 48) | ((long) rect93Y << 32) | (rect93W << 16) | rect93H;
		// A top inset of 146 and bottom inset of -2 give height 240 - 146 + 2 = 96, running 2
		// pixels below the board: x 97, y 162, 96 by 96.
		rect117X = centeredBoardAreaRotatedX + 20;
		rect117W = Math.max(0, centeredBoardAreaRotatedW - 20 - -31);
		rect117Y = centeredBoardAreaRotatedY + 146;
		rect117H = Math.max(0, centeredBoardAreaRotatedH - 146 - -2);
		rect117 = ((long) rect117X << 48) | ((long) rect117Y << 32) | (rect117W << 16) | rect117H;
		// x 40, y 162, 96 by 96, with the same 2-pixel overhang below the board.
		rect119X = centeredBoardAreaRotatedX - 37;
		rect119W = Math.max(0, centeredBoardAreaRotatedW - -37 - 26);
		rect119Y = centeredBoardAreaRotatedY + 146;
		rect119H = Math.max(0, centeredBoardAreaRotatedH - 146 - -2);
		rect119 = ((long) rect119X << 48) | ((long) rect119Y << 32) | (rect119W << 16) | rect119H;
		// x 116, y 114, 28 by 28.
		rect157X = centeredBoardAreaRotatedX + 39;
		rect157W = Math.max(0, centeredBoardAreaRotatedW - 39 - 18);
		rect157Y = centeredBoardAreaRotatedY + 98;
		rect157H = Math.max(0, centeredBoardAreaRotatedH - 98 - 114);
		rect157 = ((long) rect157X << 48) | ((long) rect157Y << 32) | (rect157W << 16) | rect157H;
		// x 83, y 80, 50 by 50.
		rect159X = centeredBoardAreaRotatedX + 6;
		rect159W = Math.max(0, centeredBoardAreaRotatedW - 6 - 29);
		rect159Y = centeredBoardAreaRotatedY + 64;
		rect159H = Math.max(0, centeredBoardAreaRotatedH - 64 - 126);
		rect159 = ((long) rect159X << 48) | ((long) rect159Y << 32) | (rect159W << 16) | rect159H;
		// x 93, y 42, 48 by 48.
		rect160X = centeredBoardAreaRotatedX + 16;
		rect160W = Math.max(0, centeredBoardAreaRotatedW - 16 - 21);
		rect160Y = centeredBoardAreaRotatedY + 26;
		rect160H = Math.max(0, centeredBoardAreaRotatedH - 26 - 166);
		rect160 = ((long) rect160X << 48) | ((long) rect160Y << 32) | (rect160W << 16) | rect160H;
		// Right-anchored with a 5-pixel gap: x = 240 - 5 - 91 = 144, where the first block's label
		// keeps a gap of 45.
		slotNameLabelRightRotatedX = screenRectRotatedX + screenRectRotatedW - 5 - 91;
		slotNameLabelRightRotatedW = 91;
		slotNameLabelRightRotatedY = screenRectRotatedY + 4;
		slotNameLabelRightRotatedH = 24;
		slotNameLabelRightRotated = ((long) slotNameLabelRightRotatedX << 48) | ((long) slotNameLabelRightRotatedY << 32) | (slotNameLabelRightRotatedW << 16) | slotNameLabelRightRotatedH;
		// x = (240 - 116) * 62 / 124 = 62, y = 320 - 67 - 135 = 118. rect70 and rect147 are placed
		// from it.
		rect59X = screenRectRotatedX + (screenRectRotatedW - 116) * 62 / 124;
		rect59W = 116;
		rect59Y = screenRectRotatedY + screenRectRotatedH - 67 - 135;
		rect59H = 135;
		rect59 = ((long) rect59X << 48) | ((long) rect59Y << 32) | (rect59W << 16) | rect59H;
		// x 29, y = 118 + 135 - 80 - 55 = 118.
		rect70X = rect59X - 33;
		rect70W = 55;
		rect70Y = rect59Y + rect59H - 80 - 55;
		rect70H = 55;
		rect70 = ((long) rect70X << 48) | ((long) rect70Y << 32) | (rect70W << 16) | rect70H;
		// x 92, y 118.
		rect147X = rect59X + 30;
		rect147W = 55;
		rect147Y = rect59Y + rect59H - 80 - 55;
		rect147H = 55;
		rect147 = ((long) rect147X << 48) | ((long) rect147Y << 32) | (rect147W << 16) | rect147H;
		// Insets 31, 31, 45 and 64: x 31, y 45, 178 by 211.
		rect60X = screenRectRotatedX + 31;
		rect60W = Math.max(0, screenRectRotatedW - 31 - 31);
		rect60Y = screenRectRotatedY + 45;
		rect60H = Math.max(0, screenRectRotatedH - 45 - 64);
		rect60 = ((long) rect60X << 48) | ((long) rect60Y << 32) | (rect60W << 16) | rect60H;
		// x = (240 - 200) * 20 / 40 = 20, centred; y = 320 - 87 - 85 = 148.
		rowsAndLanesFieldRotatedX = screenRectRotatedX + (screenRectRotatedW - 200) * 20 / 40;
		rowsAndLanesFieldRotatedW = 200;
		rowsAndLanesFieldRotatedY = screenRectRotatedY + screenRectRotatedH - 87 - 85;
		rowsAndLanesFieldRotatedH = 85;
		rowsAndLanesFieldRotated = ((long) rowsAndLanesFieldRotatedX << 48) | ((long) rowsAndLanesFieldRotatedY << 32) | (rowsAndLanesFieldRotatedW << 16) | rowsAndLanesFieldRotatedH;
		// The leftmost 50 pixels of the field at its full height of 85, as firstCritterLane is in
		// the first block.
		firstCritterLaneRotatedX = rowsAndLanesFieldRotatedX + 0;
		firstCritterLaneRotatedW = Math.max(0, rowsAndLanesFieldRotatedW - 0 - 150);
		firstCritterLaneRotatedY = rowsAndLanesFieldRotatedY + 0;
		firstCritterLaneRotatedH = Math.max(0, rowsAndLanesFieldRotatedH - 0 - 0);
		firstCritterLaneRotated = ((long) firstCritterLaneRotatedX << 48) | ((long) firstCritterLaneRotatedY << 32) | (firstCritterLaneRotatedW << 16) | firstCritterLaneRotatedH;
		// x 188, y = (320 - 36) * 135 / 284 = 135. leftHintArrowRotated below uses the same y.
		rightHintArrowRotatedX = screenRectRotatedX + (screenRectRotatedW - 36) * 188 / 204;
		rightHintArrowRotatedW = 36;
		rightHintArrowRotatedY = screenRectRotatedY + (screenRectRotatedH - 36) * 135 / 284;
		rightHintArrowRotatedH = 36;
		rightHintArrowRotated = ((long) rightHintArrowRotatedX << 48) | ((long) rightHintArrowRotatedY << 32) | (rightHintArrowRotatedW << 16) | rightHintArrowRotatedH;
		// x 16, y 135.
		leftHintArrowRotatedX = screenRectRotatedX + (screenRectRotatedW - 36) * 16 / 204;
		leftHintArrowRotatedW = 36;
		leftHintArrowRotatedY = screenRectRotatedY + (screenRectRotatedH - 36) * 135 / 284;
		leftHintArrowRotatedH = 36;
		leftHintArrowRotated = ((long) leftHintArrowRotatedX << 48) | ((long) leftHintArrowRotatedY << 32) | (leftHintArrowRotatedW << 16) | leftHintArrowRotatedH;
		// x = (240 - 65) * 87 / 175 = 87, y 60.
		stageDotsRotatedX = screenRectRotatedX + (screenRectRotatedW - 65) * 87 / 175;
		stageDotsRotatedW = 65;
		stageDotsRotatedY = screenRectRotatedY + 60;
		stageDotsRotatedH = 15;
		stageDotsRotated = ((long) stageDotsRotatedX << 48) | ((long) stageDotsRotatedY << 32) | (stageDotsRotatedW << 16) | stageDotsRotatedH;
		// x = (240 - 100) * 70 / 140 = 70, y 298: 100 by 22 on the bottom rows.
		rect91X = screenRectRotatedX + (screenRectRotatedW - 100) * 70 / 140;
		rect91W = 100;
		rect91Y = screenRectRotatedY + screenRectRotatedH - 0 - 22;
		rect91H = 22;
		rect91 = ((long) rect91X << 48) | ((long) rect91Y << 32) | (rect91W << 16) | rect91H;
		// Insets 31, 31, 44 and 64: x 31, y 44, 178 by 212, one row higher and one row taller than
		// rect60.
		panelFrameRotatedX = screenRectRotatedX + 31;
		panelFrameRotatedW = Math.max(0, screenRectRotatedW - 31 - 31);
		panelFrameRotatedY = screenRectRotatedY + 44;
		panelFrameRotatedH = Math.max(0, screenRectRotatedH - 44 - 64);
		panelFrameRotated = ((long) panelFrameRotatedX << 48) | ((long) panelFrameRotatedY << 32) | (panelFrameRotatedW << 16) | panelFrameRotatedH;
		// x 39, width 162, y 47, height 24.
		panelTitleRotatedX = panelFrameRotatedX + 8;
		panelTitleRotatedW = Math.max(0, panelFrameRotatedW - 8 - 8);
		panelTitleRotatedY = panelFrameRotatedY + 3;
		panelTitleRotatedH = 24;
		panelTitleRotated = ((long) panelTitleRotatedX << 48) | ((long) panelTitleRotatedY << 32) | (panelTitleRotatedW << 16) | panelTitleRotatedH;
		// x = 31 + 170 * 84 / 170 = 115, y = 44 + 212 - 3 - 5 = 248.
		panelDownArrowRotatedX = panelFrameRotatedX + (panelFrameRotatedW - 8) * 84 / 170;
		panelDownArrowRotatedW = 8;
		panelDownArrowRotatedY = panelFrameRotatedY + panelFrameRotatedH - 3 - 5;
		panelDownArrowRotatedH = 5;
		panelDownArrowRotated = ((long) panelDownArrowRotatedX << 48) | ((long) panelDownArrowRotatedY << 32) | (panelDownArrowRotatedW << 16) | panelDownArrowRotatedH;
		// x 115, y 72.
		panelUpArrowRotatedX = panelFrameRotatedX + (panelFrameRotatedW - 8) * 84 / 170;
		panelUpArrowRotatedW = 8;
		panelUpArrowRotatedY = panelFrameRotatedY + 28;
		panelUpArrowRotatedH = 5;
		panelUpArrowRotated = ((long) panelUpArrowRotatedX << 48) | ((long) panelUpArrowRotatedY << 32) | (panelUpArrowRotatedW << 16) | panelUpArrowRotatedH;
		// x 39, width 162, y 79, height 212 - 35 - 9 = 168.
		panelTextAreaRotatedX = panelFrameRotatedX + 8;
		panelTextAreaRotatedW = Math.max(0, panelFrameRotatedW - 8 - 8);
		panelTextAreaRotatedY = panelFrameRotatedY + 35;
		panelTextAreaRotatedH = Math.max(0, panelFrameRotatedH - 35 - 9);
		panelTextAreaRotated = ((long) panelTextAreaRotatedX << 48) | ((long) panelTextAreaRotatedY << 32) | (panelTextAreaRotatedW << 16) | panelTextAreaRotatedH;
		// Right-anchored 98 from the right edge: x = 240 - 98 - 135 = 7, y 81, 135 by 107.
		leftPanelFrameRotatedX = screenRectRotatedX + screenRectRotatedW - 98 - 135;
		leftPanelFrameRotatedW = 135;
		leftPanelFrameRotatedY = screenRectRotatedY + 81;
		leftPanelFrameRotatedH = 107;
		leftPanelFrameRotated = ((long) leftPanelFrameRotatedX << 48) | ((long) leftPanelFrameRotatedY << 32) | (leftPanelFrameRotatedW << 16) | leftPanelFrameRotatedH;
		// x 70, y 81, 8 by 5.
		leftPanelUpArrowRotatedX = leftPanelFrameRotatedX + 63;
		leftPanelUpArrowRotatedW = Math.max(0, leftPanelFrameRotatedW - 63 - 64);
		leftPanelUpArrowRotatedY = leftPanelFrameRotatedY + 0;
		leftPanelUpArrowRotatedH = Math.max(0, leftPanelFrameRotatedH - 0 - 102);
		leftPanelUpArrowRotated = ((long) leftPanelUpArrowRotatedX << 48) | ((long) leftPanelUpArrowRotatedY << 32) | (leftPanelUpArrowRotatedW << 16) | leftPanelUpArrowRotatedH;
		// x 13, width 125, y 87, height 95. Its side insets, 6 on the left and 4 on the right,
		// mirror rightPanelTextAreaRotated's 4 and 6.
		leftPanelTextAreaRotatedX = leftPanelFrameRotatedX + 6;
		leftPanelTextAreaRotatedW = Math.max(0, leftPanelFrameRotatedW - 6 - 4);
		leftPanelTextAreaRotatedY = leftPanelFrameRotatedY + 6;
		leftPanelTextAreaRotatedH = Math.max(0, leftPanelFrameRotatedH - 6 - 6);
		leftPanelTextAreaRotated = ((long) leftPanelTextAreaRotatedX << 48) | ((long) leftPanelTextAreaRotatedY << 32) | (leftPanelTextAreaRotatedW << 16) | leftPanelTextAreaRotatedH;
		// x 70, y 183, 8 by 5.
		leftPanelDownArrowRotatedX = leftPanelFrameRotatedX + 63;
		leftPanelDownArrowRotatedW = Math.max(0, leftPanelFrameRotatedW - 63 - 64);
		leftPanelDownArrowRotatedY = leftPanelFrameRotatedY + 102;
		leftPanelDownArrowRotatedH = Math.max(0, leftPanelFrameRotatedH - 102 - 0);
		leftPanelDownArrowRotated = ((long) leftPanelDownArrowRotatedX << 48) | ((long) leftPanelDownArrowRotatedY << 32) | (leftPanelDownArrowRotatedW << 16) | leftPanelDownArrowRotatedH;
		// x = 7 + 135 = 142, starting just past the frame's right edge; width 135 - 135 + 11 = 11,
		// y 132, height 7.
		leftPanelSideSpriteRotatedX = leftPanelFrameRotatedX + 135;
		leftPanelSideSpriteRotatedW = Math.max(0, leftPanelFrameRotatedW - 135 - -11);
		leftPanelSideSpriteRotatedY = leftPanelFrameRotatedY + 51;
		leftPanelSideSpriteRotatedH = Math.max(0, leftPanelFrameRotatedH - 51 - 49);
		leftPanelSideSpriteRotated = ((long) leftPanelSideSpriteRotatedX << 48) | ((long) leftPanelSideSpriteRotatedY << 32) | (leftPanelSideSpriteRotatedW << 16) | leftPanelSideSpriteRotatedH;
		// Mirrors leftBoardAreaRotated from the right: x = 240 - 8 - 85 = 147, y 63, height 240.
		rightBoardAreaRotatedX = screenRectRotatedX + screenRectRotatedW - 8 - 85;
		rightBoardAreaRotatedW = 85;
		rightBoardAreaRotatedY = screenRectRotatedY + screenRectRotatedH - 17 - 240 * screenRectRotatedH / 320;
		rightBoardAreaRotatedH = 240 * screenRectRotatedH / 320;
		rightBoardAreaRotated = ((long) rightBoardAreaRotatedX << 48) | ((long) rightBoardAreaRotatedY << 32) | (rightBoardAreaRotatedW << 16) | rightBoardAreaRotatedH;
		// x = (240 - 6) * 118 / 234 = 118, y = 320 - 75 - 27 = 218.
		balanceMeterRotatedX = screenRectRotatedX + (screenRectRotatedW - 6) * 118 / 234;
		balanceMeterRotatedW = 6;
		balanceMeterRotatedY = screenRectRotatedY + screenRectRotatedH - 75 - 27;
		balanceMeterRotatedH = 27;
		balanceMeterRotated = ((long) balanceMeterRotatedX << 48) | ((long) balanceMeterRotatedY << 32) | (balanceMeterRotatedW << 16) | balanceMeterRotatedH;
		// x 189, y 31.
		upperRightHintArrowRotatedX = screenRectRotatedX + (screenRectRotatedW - 36) * 189 / 204;
		upperRightHintArrowRotatedW = 36;
		upperRightHintArrowRotatedY = screenRectRotatedY + 31;
		upperRightHintArrowRotatedH = 36;
		upperRightHintArrowRotated = ((long) upperRightHintArrowRotatedX << 48) | ((long) upperRightHintArrowRotatedY << 32) | (upperRightHintArrowRotatedW << 16) | upperRightHintArrowRotatedH;
		// 166/166 is 1, so this rect sits flush against the right edge of screenRectRotated.
		rect114X = screenRectRotatedX + (screenRectRotatedW - 74) * 166 / 166;
		rect114W = 74;
		rect114Y = screenRectRotatedY + screenRectRotatedH - 155 - 94;
		rect114H = 94;
		rect114 = ((long) rect114X << 48) | ((long) rect114Y << 32) | (rect114W << 16) | rect114H;
		// x 83, half of 166, so centred; y = 320 - 87 - 32 = 201.
		rect118X = screenRectRotatedX + (screenRectRotatedW - 74) * 83 / 166;
		rect118W = 74;
		rect118Y = screenRectRotatedY + screenRectRotatedH - 87 - 32;
		rect118H = 32;
		rect118 = ((long) rect118X << 48) | ((long) rect118Y << 32) | (rect118W << 16) | rect118H;
		// x 99, y = 320 - 152 - 36 = 132.
		orbTargetAreaRotatedX = screenRectRotatedX + (screenRectRotatedW - 36) * 99 / 204;
		orbTargetAreaRotatedW = 36;
		orbTargetAreaRotatedY = screenRectRotatedY + screenRectRotatedH - 152 - 36;
		orbTargetAreaRotatedH = 36;
		orbTargetAreaRotated = ((long) orbTargetAreaRotatedX << 48) | ((long) orbTargetAreaRotatedY << 32) | (orbTargetAreaRotatedW << 16) | orbTargetAreaRotatedH;
		// A 24-pixel top band across the rotated width, the same shape as topBar.
		topBarRotatedX = screenRectRotatedX + 0;
		topBarRotatedW = Math.max(0, screenRectRotatedW - 0 - 0);
		topBarRotatedY = screenRectRotatedY + 0;
		topBarRotatedH = 24;
		topBarRotated = ((long) topBarRotatedX << 48) | ((long) topBarRotatedY << 32) | (topBarRotatedW << 16) | topBarRotatedH;
		// x 102, y 41.
		topHintArrowRotatedX = screenRectRotatedX + (screenRectRotatedW - 36) * 102 / 204;
		topHintArrowRotatedW = 36;
		topHintArrowRotatedY = screenRectRotatedY + 41;
		topHintArrowRotatedH = 36;
		topHintArrowRotated = ((long) topHintArrowRotatedX << 48) | ((long) topHintArrowRotatedY << 32) | (topHintArrowRotatedW << 16) | topHintArrowRotatedH;
		// x = (240 - 128) * 50 / 112 = 50, y = 320 - 44 - 61 = 215.
		balanceArenaRotatedX = screenRectRotatedX + (screenRectRotatedW - 128) * 50 / 112;
		balanceArenaRotatedW = 128;
		balanceArenaRotatedY = screenRectRotatedY + screenRectRotatedH - 44 - 61;
		balanceArenaRotatedH = 61;
		balanceArenaRotated = ((long) balanceArenaRotatedX << 48) | ((long) balanceArenaRotatedY << 32) | (balanceArenaRotatedW << 16) | balanceArenaRotatedH;
		// x 20, width 200, y 35, height 25.
		rect133X = screenRectRotatedX + 20;
		rect133W = Math.max(0, screenRectRotatedW - 20 - 20);
		rect133Y = screenRectRotatedY + 35;
		rect133H = 25;
		rect133 = ((long) rect133X << 48) | ((long) rect133Y << 32) | (rect133W << 16) | rect133H;
		// x 88, y 227.
		rect134X = screenRectRotatedX + (screenRectRotatedW - 66) * 88 / 174;
		rect134W = 66;
		rect134Y = screenRectRotatedY + screenRectRotatedH - 73 - 20;
		rect134H = 20;
		rect134 = ((long) rect134X << 48) | ((long) rect134Y << 32) | (rect134W << 16) | rect134H;
		// x 106, y 279.
		rect135X = screenRectRotatedX + (screenRectRotatedW - 35) * 106 / 205;
		rect135W = 35;
		rect135Y = screenRectRotatedY + screenRectRotatedH - 6 - 35;
		rect135H = 35;
		rect135 = ((long) rect135X << 48) | ((long) rect135Y << 32) | (rect135W << 16) | rect135H;
		// y = (320 - 50) * 135 / 270 = 135, exactly centred. sceneLowerAreaRotated and
		// sceneSkyAreaRotated split at this y.
		messageBandRotatedX = screenRectRotatedX + 0;
		messageBandRotatedW = Math.max(0, screenRectRotatedW - 0 - 0);
		messageBandRotatedY = screenRectRotatedY + (screenRectRotatedH - 50) * 135 / 270;
		messageBandRotatedH = 50;
		messageBandRotated = ((long) messageBandRotatedX << 48) | ((long) messageBandRotatedY << 32) | (messageBandRotatedW << 16) | messageBandRotatedH;
		// A 12 by 12 square at x 60, y 168, which is 46 pixels further left within the band than
		// the first block's offset of 106.
		loadingBarSegmentRotatedX = messageBandRotatedX + 60;
		loadingBarSegmentRotatedW = 12;
		loadingBarSegmentRotatedY = messageBandRotatedY + 33;
		loadingBarSegmentRotatedH = 12;
		loadingBarSegmentRotated = ((long) loadingBarSegmentRotatedX << 48) | ((long) loadingBarSegmentRotatedY << 32) | (loadingBarSegmentRotatedW << 16) | loadingBarSegmentRotatedH;
		// x 30, width 180, y 137, height 25.
		messageBandTextRotatedX = messageBandRotatedX + 30;
		messageBandTextRotatedW = Math.max(0, messageBandRotatedW - 30 - 30);
		messageBandTextRotatedY = messageBandRotatedY + 2;
		messageBandTextRotatedH = 25;
		messageBandTextRotated = ((long) messageBandTextRotatedX << 48) | ((long) messageBandTextRotatedY << 32) | (messageBandTextRotatedW << 16) | messageBandTextRotatedH;
		// x 20, width 200, y = 320 - 47 - 25 = 248.
		rect145X = screenRectRotatedX + 20;
		rect145W = Math.max(0, screenRectRotatedW - 20 - 20);
		rect145Y = screenRectRotatedY + screenRectRotatedH - 47 - 25;
		rect145H = 25;
		rect145 = ((long) rect145X << 48) | ((long) rect145Y << 32) | (rect145W << 16) | rect145H;
		// x 16, y 30.
		upperLeftHintArrowRotatedX = screenRectRotatedX + (screenRectRotatedW - 36) * 16 / 204;
		upperLeftHintArrowRotatedW = 36;
		upperLeftHintArrowRotatedY = screenRectRotatedY + 30;
		upperLeftHintArrowRotatedH = 36;
		upperLeftHintArrowRotated = ((long) upperLeftHintArrowRotatedX << 48) | ((long) upperLeftHintArrowRotatedY << 32) | (upperLeftHintArrowRotatedW << 16) | upperLeftHintArrowRotatedH;
		// x = (240 - 37) * 102 / 203 = 102, y 238.
		rect151X = screenRectRotatedX + (screenRectRotatedW - 37) * 102 / 203;
		rect151W = 37;
		rect151Y = screenRectRotatedY + screenRectRotatedH - 52 - 30;
		rect151H = 30;
		rect151 = ((long) rect151X << 48) | ((long) rect151Y << 32) | (rect151W << 16) | rect151H;
		// x = (240 - 54) * 55 / 186 = 55, y = 320 - 226 - 54 = 40.
		rect164X = screenRectRotatedX + (screenRectRotatedW - 54) * 55 / 186;
		rect164W = 54;
		rect164Y = screenRectRotatedY + screenRectRotatedH - 226 - 54;
		rect164H = 54;
		rect164 = ((long) rect164X << 48) | ((long) rect164Y << 32) | (rect164W << 16) | rect164H;
		// These rects centre a 240 by 320 box, so x comes from screenHeight and y from
		// screenWidth. With ScreenConfig at 320 by 240 both offsets are 0; at 330 by 250 they are
		// 5 and 5.
		rect57X = 0 + ((screenHeight - 240) >> 1);
		rect57W = 240;
		rect57Y = 0 + ((screenWidth - 320) >> 1);
		rect57H = 320;
		rect57 = ((long) rect57X << 48) | ((long) rect57Y << 32) | (rect57W << 16) | rect57H;
		// rect58, 61, 62, 64, 66 and 67 repeat rect57's formula, so there are seven identical
		// boxes at class load.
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
		// sceneLowerArea is the lower part of the screen from the top of messageBand down to the
		// bottom edge, and sceneSkyArea is the part above that band, so the two together cover screenRect.
		sceneLowerAreaX = screenRectX + 0;
		sceneLowerAreaW = Math.max(0, screenRectW - 0 - 0);
		// y is the band's top, read from messageBandY while nothing has yet been swapped. Height
		// runs to the screen bottom: 240 - 97 = 143 at H 240.
		sceneLowerAreaY = messageBandY;
		sceneLowerAreaH = Math.max(0, screenRectY + screenRectH - messageBandY - 0);
		sceneLowerArea = ((long) sceneLowerAreaX << 48) | ((long) sceneLowerAreaY << 32) | (sceneLowerAreaW << 16) | sceneLowerAreaH;
		// Height is messageBandY - screenRectY, 97 at H 240. The sky area and the lower area
		// therefore meet at y 97 with no gap or overlap, and Math.max keeps the height at 0 if the
		// band ever lies above the screen top.
		sceneSkyAreaX = screenRectX + 0;
		sceneSkyAreaW = Math.max(0, screenRectW - 0 - 0);
		sceneSkyAreaY = screenRectY + 0;
		sceneSkyAreaH = Math.max(0, messageBandY - screenRectY);
		sceneSkyArea = ((long) sceneSkyAreaX << 48) | ((long) sceneSkyAreaY << 32) | (sceneSkyAreaW << 16) | sceneSkyAreaH;
		// orbCatchPlayerAnchor is a point anchor rather than a box: x is the horizontal centre of screenRect, y is
		// 100 pixels above the bottom edge, the height (80) reaches down to 20 pixels above the
		// bottom edge, and the width (40) is a horizontal step. At 320x240 this gives 160, 140, 40,
		// 80.
		orbCatchPlayerAnchorX = screenRectX + (screenRectW >> 1);
		orbCatchPlayerAnchorW = 40;
		orbCatchPlayerAnchorY = screenRectY + screenRectH - 20 - 80;
		orbCatchPlayerAnchorH = 80;
		orbCatchPlayerAnchor = ((long) orbCatchPlayerAnchorX << 48) | ((long) orbCatchPlayerAnchorY << 32) | (orbCatchPlayerAnchorW << 16) | orbCatchPlayerAnchorH;
		// The same three rects for the other orientation, built from screenRectRotated and messageBandRotated.
		sceneLowerAreaRotatedX = screenRectRotatedX + 0;
		sceneLowerAreaRotatedW = Math.max(0, screenRectRotatedW - 0 - 0);
		// At 240 by 320: y 135 and height 185. The sky area below gets height 135.
		sceneLowerAreaRotatedY = messageBandRotatedY;
		sceneLowerAreaRotatedH = Math.max(0, screenRectRotatedY + screenRectRotatedH - messageBandRotatedY - 0);
		sceneLowerAreaRotated = ((long) sceneLowerAreaRotatedX << 48) | ((long) sceneLowerAreaRotatedY << 32) | (sceneLowerAreaRotatedW << 16) | sceneLowerAreaRotatedH;
		sceneSkyAreaRotatedX = screenRectRotatedX + 0;
		sceneSkyAreaRotatedW = Math.max(0, screenRectRotatedW - 0 - 0);
		sceneSkyAreaRotatedY = screenRectRotatedY + 0;
		sceneSkyAreaRotatedH = Math.max(0, messageBandRotatedY - screenRectRotatedY);
		sceneSkyAreaRotated = ((long) sceneSkyAreaRotatedX << 48) | ((long) sceneSkyAreaRotatedY << 32) | (sceneSkyAreaRotatedW << 16) | sceneSkyAreaRotatedH;
		// x 120, y = 320 - 20 - 80 = 220.
		orbCatchPlayerAnchorRotatedX = screenRectRotatedX + (screenRectRotatedW >> 1);
		orbCatchPlayerAnchorRotatedW = 40;
		orbCatchPlayerAnchorRotatedY = screenRectRotatedY + screenRectRotatedH - 20 - 80;
		orbCatchPlayerAnchorRotatedH = 80;
		orbCatchPlayerAnchorRotated = ((long) orbCatchPlayerAnchorRotatedX << 48) | ((long) orbCatchPlayerAnchorRotatedY << 32) | (orbCatchPlayerAnchorRotatedW << 16) | orbCatchPlayerAnchorRotatedH;
	}

	static {
		// The rects are designed for 320x240 (screenRect family) and 240x320 (screenRectRotated family), so they
		// are always built with the landscape size first, whatever ScreenConfig holds at load.
		if (ScreenConfig.screenWidth < ScreenConfig.screenHeight) {
			// Only a strictly taller screen is turned. A square screen is left as it is, and both
			// root rects then get the same size.
			int size = ScreenConfig.screenWidth;
			ScreenConfig.screenWidth = ScreenConfig.screenHeight;
			ScreenConfig.screenHeight = size;
		}
		// Trace: ScreenConfig at 240 by 320 on load is turned to 320 by 240 here; initRects builds
		// both sets; swapRects turns ScreenConfig back to 240 by 320. Starting from 320 by 240
		// skips the turn, and the swap below still leaves 240 by 320. Either way ScreenConfig ends
		// with a width no greater than its height.
		initRects();
		// The unswapped layout is the portrait one: GameCanvas.updateLayout calls swapRects when
		// the canvas is wider than tall, and the painters put the soft-key labels at the right
		// edge while swapped is true. This exchange puts the portrait rects (and the 240x320
		// size in ScreenConfig) in place as the starting, unswapped state.
		swapRects();
		// swapRects has just set swapped to true, so this resets it, making false mean the state
		// right after class load. The field's own initializer is declared further down, runs after
		// this block in textual order, and also writes false.
		swapped = false;
	}

	/**
	 * Each swapRects call flips this flag, so it is true after an odd number of calls since class
	 * load.
	 */
	public static boolean swapped = false;

	// Swaps the screen dimensions and exchanges each rect with its counterpart in the other orientation.
	public static final void swapRects() {
		// ScreenConfig's width and height are exchanged in the same call as the rects.
		// ScreenConfig and screenRect therefore flip together, provided nothing else writes
		// ScreenConfig in between.
		int temp = ScreenConfig.screenHeight;
		ScreenConfig.screenHeight = ScreenConfig.screenWidth;
		ScreenConfig.screenWidth = temp;

		// Each exchange uses temp for the four ints and tempLong for the packed value. All five
		// fields of a pair must move together, or the ints and the long would describe different
		// orientations. After every call, the field filled from the screenRect block in initRects
		// holds the box for ScreenConfig's current size.
		temp = menuPictureRotatedX;
		menuPictureRotatedX = menuPictureX;
		menuPictureX = temp;

		temp = menuPictureRotatedY;
		menuPictureRotatedY = menuPictureY;
		menuPictureY = temp;

		temp = menuPictureRotatedW;
		menuPictureRotatedW = menuPictureW;
		menuPictureW = temp;

		temp = menuPictureRotatedH;
		menuPictureRotatedH = menuPictureH;
		menuPictureH = temp;

		long tempLong = menuPictureRotated;
		menuPictureRotated = menuPicture;
		menuPicture = tempLong;

		// Numbered pairs are exchanged exactly like named ones: rect2 gets rect156's box and
		// rect156 gets rect2's.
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

		// After the static initializer, with ScreenConfig at 240 by 320, softKeyBar holds y 303
		// and width 240, and softKeyBarRotated holds y 223 and width 320.
		temp = softKeyBarRotatedX;
		softKeyBarRotatedX = softKeyBarX;
		softKeyBarX = temp;

		temp = softKeyBarRotatedY;
		softKeyBarRotatedY = softKeyBarY;
		softKeyBarY = temp;

		temp = softKeyBarRotatedW;
		softKeyBarRotatedW = softKeyBarW;
		softKeyBarW = temp;

		temp = softKeyBarRotatedH;
		softKeyBarRotatedH = softKeyBarH;
		softKeyBarH = temp;

		tempLong = softKeyBarRotated;
		softKeyBarRotated = softKeyBar;
		softKeyBar = tempLong;

		temp = centeredTextBannerRotatedX;
		centeredTextBannerRotatedX = centeredTextBannerX;
		centeredTextBannerX = temp;

		temp = centeredTextBannerRotatedY;
		centeredTextBannerRotatedY = centeredTextBannerY;
		centeredTextBannerY = temp;

		temp = centeredTextBannerRotatedW;
		centeredTextBannerRotatedW = centeredTextBannerW;
		centeredTextBannerW = temp;

		temp = centeredTextBannerRotatedH;
		centeredTextBannerRotatedH = centeredTextBannerH;
		centeredTextBannerH = temp;

		tempLong = centeredTextBannerRotated;
		centeredTextBannerRotated = centeredTextBanner;
		centeredTextBanner = tempLong;

		// After the exchange, rect9 holds the box that matches the new ScreenConfig size: 77 by 89
		// in the taller set and 98 by 90 in the wider one.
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

		temp = lowerLeftHintArrowRotatedX;
		lowerLeftHintArrowRotatedX = lowerLeftHintArrowX;
		lowerLeftHintArrowX = temp;

		temp = lowerLeftHintArrowRotatedY;
		lowerLeftHintArrowRotatedY = lowerLeftHintArrowY;
		lowerLeftHintArrowY = temp;

		temp = lowerLeftHintArrowRotatedW;
		lowerLeftHintArrowRotatedW = lowerLeftHintArrowW;
		lowerLeftHintArrowW = temp;

		temp = lowerLeftHintArrowRotatedH;
		lowerLeftHintArrowRotatedH = lowerLeftHintArrowH;
		lowerLeftHintArrowH = temp;

		tempLong = lowerLeftHintArrowRotated;
		lowerLeftHintArrowRotated = lowerLeftHintArrow;
		lowerLeftHintArrow = tempLong;

		temp = leftPanelUpArrowRotatedX;
		leftPanelUpArrowRotatedX = leftPanelUpArrowX;
		leftPanelUpArrowX = temp;

		temp = leftPanelUpArrowRotatedY;
		leftPanelUpArrowRotatedY = leftPanelUpArrowY;
		leftPanelUpArrowY = temp;

		temp = leftPanelUpArrowRotatedW;
		leftPanelUpArrowRotatedW = leftPanelUpArrowW;
		leftPanelUpArrowW = temp;

		temp = leftPanelUpArrowRotatedH;
		leftPanelUpArrowRotatedH = leftPanelUpArrowH;
		leftPanelUpArrowH = temp;

		tempLong = leftPanelUpArrowRotated;
		leftPanelUpArrowRotated = leftPanelUpArrow;
		leftPanelUpArrow = tempLong;

		// The right panel's frame and its children (text area, arrows, side sprite) are exchanged
		// in separate pairs spread through this method. A new child placed against the frame in
		// initRects needs its own pair here as well.
		temp = rightPanelFrameRotatedX;
		rightPanelFrameRotatedX = rightPanelFrameX;
		rightPanelFrameX = temp;

		temp = rightPanelFrameRotatedY;
		rightPanelFrameRotatedY = rightPanelFrameY;
		rightPanelFrameY = temp;

		temp = rightPanelFrameRotatedW;
		rightPanelFrameRotatedW = rightPanelFrameW;
		rightPanelFrameW = temp;

		temp = rightPanelFrameRotatedH;
		rightPanelFrameRotatedH = rightPanelFrameH;
		rightPanelFrameH = temp;

		tempLong = rightPanelFrameRotated;
		rightPanelFrameRotated = rightPanelFrame;
		rightPanelFrame = tempLong;

		temp = titleBandRotatedX;
		titleBandRotatedX = titleBandX;
		titleBandX = temp;

		temp = titleBandRotatedY;
		titleBandRotatedY = titleBandY;
		titleBandY = temp;

		temp = titleBandRotatedW;
		titleBandRotatedW = titleBandW;
		titleBandW = temp;

		temp = titleBandRotatedH;
		titleBandRotatedH = titleBandH;
		titleBandH = temp;

		tempLong = titleBandRotated;
		titleBandRotated = titleBand;
		titleBand = tempLong;

		temp = slotNameLabelRotatedX;
		slotNameLabelRotatedX = slotNameLabelX;
		slotNameLabelX = temp;

		temp = slotNameLabelRotatedY;
		slotNameLabelRotatedY = slotNameLabelY;
		slotNameLabelY = temp;

		temp = slotNameLabelRotatedW;
		slotNameLabelRotatedW = slotNameLabelW;
		slotNameLabelW = temp;

		temp = slotNameLabelRotatedH;
		slotNameLabelRotatedH = slotNameLabelH;
		slotNameLabelH = temp;

		tempLong = slotNameLabelRotated;
		slotNameLabelRotated = slotNameLabel;
		slotNameLabel = tempLong;

		temp = itemSelectorStripRotatedX;
		itemSelectorStripRotatedX = itemSelectorStripX;
		itemSelectorStripX = temp;

		temp = itemSelectorStripRotatedY;
		itemSelectorStripRotatedY = itemSelectorStripY;
		itemSelectorStripY = temp;

		temp = itemSelectorStripRotatedW;
		itemSelectorStripRotatedW = itemSelectorStripW;
		itemSelectorStripW = temp;

		temp = itemSelectorStripRotatedH;
		itemSelectorStripRotatedH = itemSelectorStripH;
		itemSelectorStripH = temp;

		tempLong = itemSelectorStripRotated;
		itemSelectorStripRotated = itemSelectorStrip;
		itemSelectorStrip = tempLong;

		// rect22 and rect68 are board children. They are exchanged separately from
		// centeredBoardArea, which moves further down.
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

		temp = panelTitleRotatedX;
		panelTitleRotatedX = panelTitleX;
		panelTitleX = temp;

		temp = panelTitleRotatedY;
		panelTitleRotatedY = panelTitleY;
		panelTitleY = temp;

		temp = panelTitleRotatedW;
		panelTitleRotatedW = panelTitleW;
		panelTitleW = temp;

		temp = panelTitleRotatedH;
		panelTitleRotatedH = panelTitleH;
		panelTitleH = temp;

		tempLong = panelTitleRotated;
		panelTitleRotated = panelTitle;
		panelTitle = tempLong;

		temp = lowerRightHintArrowRotatedX;
		lowerRightHintArrowRotatedX = lowerRightHintArrowX;
		lowerRightHintArrowX = temp;

		temp = lowerRightHintArrowRotatedY;
		lowerRightHintArrowRotatedY = lowerRightHintArrowY;
		lowerRightHintArrowY = temp;

		temp = lowerRightHintArrowRotatedW;
		lowerRightHintArrowRotatedW = lowerRightHintArrowW;
		lowerRightHintArrowW = temp;

		temp = lowerRightHintArrowRotatedH;
		lowerRightHintArrowRotatedH = lowerRightHintArrowH;
		lowerRightHintArrowH = temp;

		tempLong = lowerRightHintArrowRotated;
		lowerRightHintArrowRotated = lowerRightHintArrow;
		lowerRightHintArrow = tempLong;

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

		temp = bottomHintArrowRotatedX;
		bottomHintArrowRotatedX = bottomHintArrowX;
		bottomHintArrowX = temp;

		temp = bottomHintArrowRotatedY;
		bottomHintArrowRotatedY = bottomHintArrowY;
		bottomHintArrowY = temp;

		temp = bottomHintArrowRotatedW;
		bottomHintArrowRotatedW = bottomHintArrowW;
		bottomHintArrowW = temp;

		temp = bottomHintArrowRotatedH;
		bottomHintArrowRotatedH = bottomHintArrowH;
		bottomHintArrowH = temp;

		tempLong = bottomHintArrowRotated;
		bottomHintArrowRotated = bottomHintArrow;
		bottomHintArrow = tempLong;

		temp = loadingBarSegmentRotatedX;
		loadingBarSegmentRotatedX = loadingBarSegmentX;
		loadingBarSegmentX = temp;

		temp = loadingBarSegmentRotatedY;
		loadingBarSegmentRotatedY = loadingBarSegmentY;
		loadingBarSegmentY = temp;

		temp = loadingBarSegmentRotatedW;
		loadingBarSegmentRotatedW = loadingBarSegmentW;
		loadingBarSegmentW = temp;

		temp = loadingBarSegmentRotatedH;
		loadingBarSegmentRotatedH = loadingBarSegmentH;
		loadingBarSegmentH = temp;

		tempLong = loadingBarSegmentRotated;
		loadingBarSegmentRotated = loadingBarSegment;
		loadingBarSegment = tempLong;

		// leftBoardArea's height changes with the exchange: 217 rows at H 240 in the wider set,
		// 240 rows at height 320 in the taller one.
		temp = leftBoardAreaRotatedX;
		leftBoardAreaRotatedX = leftBoardAreaX;
		leftBoardAreaX = temp;

		temp = leftBoardAreaRotatedY;
		leftBoardAreaRotatedY = leftBoardAreaY;
		leftBoardAreaY = temp;

		temp = leftBoardAreaRotatedW;
		leftBoardAreaRotatedW = leftBoardAreaW;
		leftBoardAreaW = temp;

		temp = leftBoardAreaRotatedH;
		leftBoardAreaRotatedH = leftBoardAreaH;
		leftBoardAreaH = temp;

		tempLong = leftBoardAreaRotated;
		leftBoardAreaRotated = leftBoardArea;
		leftBoardArea = tempLong;

		temp = menuLogoRotatedX;
		menuLogoRotatedX = menuLogoX;
		menuLogoX = temp;

		temp = menuLogoRotatedY;
		menuLogoRotatedY = menuLogoY;
		menuLogoY = temp;

		temp = menuLogoRotatedW;
		menuLogoRotatedW = menuLogoW;
		menuLogoW = temp;

		temp = menuLogoRotatedH;
		menuLogoRotatedH = menuLogoH;
		menuLogoH = temp;

		tempLong = menuLogoRotated;
		menuLogoRotated = menuLogo;
		menuLogo = tempLong;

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

		// This exchanges the two root rects, so every rect placed from screenRect and screenRectRotated ends up
		// in its counterpart field.
		temp = screenRectRotatedX;
		screenRectRotatedX = screenRectX;
		screenRectX = temp;

		temp = screenRectRotatedY;
		screenRectRotatedY = screenRectY;
		screenRectY = temp;

		temp = screenRectRotatedW;
		screenRectRotatedW = screenRectW;
		screenRectW = temp;

		temp = screenRectRotatedH;
		screenRectRotatedH = screenRectH;
		screenRectH = temp;

		tempLong = screenRectRotated;
		screenRectRotated = screenRect;
		screenRect = tempLong;

		// rect46 (17 rows) and rect90 (19 rows) swap, so this bottom strip's height changes with
		// the orientation.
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

		// rect48 and rect38 share one formula but use different roots, so only their width and y
		// differ between orientations: 240 and 163 against 320 and 83 at class load.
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

		// The board's children move in their own pairs, such as rect22 with rect68 and rect43 with
		// rect94, not as part of this exchange.
		temp = centeredBoardAreaRotatedX;
		centeredBoardAreaRotatedX = centeredBoardAreaX;
		centeredBoardAreaX = temp;

		temp = centeredBoardAreaRotatedY;
		centeredBoardAreaRotatedY = centeredBoardAreaY;
		centeredBoardAreaY = temp;

		temp = centeredBoardAreaRotatedW;
		centeredBoardAreaRotatedW = centeredBoardAreaW;
		centeredBoardAreaW = temp;

		temp = centeredBoardAreaRotatedH;
		centeredBoardAreaRotatedH = centeredBoardAreaH;
		centeredBoardAreaH = temp;

		tempLong = centeredBoardAreaRotated;
		centeredBoardAreaRotated = centeredBoardArea;
		centeredBoardArea = tempLong;

		temp = slotNameLabelRightRotatedX;
		slotNameLabelRightRotatedX = slotNameLabelRightX;
		slotNameLabelRightX = temp;

		temp = slotNameLabelRightRotatedY;
		slotNameLabelRightRotatedY = slotNameLabelRightY;
		slotNameLabelRightY = temp;

		temp = slotNameLabelRightRotatedW;
		slotNameLabelRightRotatedW = slotNameLabelRightW;
		slotNameLabelRightW = temp;

		temp = slotNameLabelRightRotatedH;
		slotNameLabelRightRotatedH = slotNameLabelRightH;
		slotNameLabelRightH = temp;

		tempLong = slotNameLabelRightRotated;
		slotNameLabelRightRotated = slotNameLabelRight;
		slotNameLabelRight = tempLong;

		temp = rightPanelTextAreaRotatedX;
		rightPanelTextAreaRotatedX = rightPanelTextAreaX;
		rightPanelTextAreaX = temp;

		temp = rightPanelTextAreaRotatedY;
		rightPanelTextAreaRotatedY = rightPanelTextAreaY;
		rightPanelTextAreaY = temp;

		temp = rightPanelTextAreaRotatedW;
		rightPanelTextAreaRotatedW = rightPanelTextAreaW;
		rightPanelTextAreaW = temp;

		temp = rightPanelTextAreaRotatedH;
		rightPanelTextAreaRotatedH = rightPanelTextAreaH;
		rightPanelTextAreaH = temp;

		tempLong = rightPanelTextAreaRotated;
		rightPanelTextAreaRotated = rightPanelTextArea;
		rightPanelTextArea = tempLong;

		// rect25 and rect57 centre the 320 by 240 and the 240 by 320 boxes. This exchange moves
		// the box that matches the new ScreenConfig size into rect25.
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

		// rect59 and rect100 are the parents of rect70, rect147, rect49 and rect123. Those
		// children are exchanged in their own pairs further down, which keeps parent and children
		// from the same set.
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

		temp = rowsAndLanesFieldRotatedX;
		rowsAndLanesFieldRotatedX = rowsAndLanesFieldX;
		rowsAndLanesFieldX = temp;

		temp = rowsAndLanesFieldRotatedY;
		rowsAndLanesFieldRotatedY = rowsAndLanesFieldY;
		rowsAndLanesFieldY = temp;

		temp = rowsAndLanesFieldRotatedW;
		rowsAndLanesFieldRotatedW = rowsAndLanesFieldW;
		rowsAndLanesFieldW = temp;

		temp = rowsAndLanesFieldRotatedH;
		rowsAndLanesFieldRotatedH = rowsAndLanesFieldH;
		rowsAndLanesFieldH = temp;

		tempLong = rowsAndLanesFieldRotated;
		rowsAndLanesFieldRotated = rowsAndLanesField;
		rowsAndLanesField = tempLong;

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

		temp = rightHintArrowRotatedX;
		rightHintArrowRotatedX = rightHintArrowX;
		rightHintArrowX = temp;

		temp = rightHintArrowRotatedY;
		rightHintArrowRotatedY = rightHintArrowY;
		rightHintArrowY = temp;

		temp = rightHintArrowRotatedW;
		rightHintArrowRotatedW = rightHintArrowW;
		rightHintArrowW = temp;

		temp = rightHintArrowRotatedH;
		rightHintArrowRotatedH = rightHintArrowH;
		rightHintArrowH = temp;

		tempLong = rightHintArrowRotated;
		rightHintArrowRotated = rightHintArrow;
		rightHintArrow = tempLong;

		temp = leftHintArrowRotatedX;
		leftHintArrowRotatedX = leftHintArrowX;
		leftHintArrowX = temp;

		temp = leftHintArrowRotatedY;
		leftHintArrowRotatedY = leftHintArrowY;
		leftHintArrowY = temp;

		temp = leftHintArrowRotatedW;
		leftHintArrowRotatedW = leftHintArrowW;
		leftHintArrowW = temp;

		temp = leftHintArrowRotatedH;
		leftHintArrowRotatedH = leftHintArrowH;
		leftHintArrowH = temp;

		tempLong = leftHintArrowRotated;
		leftHintArrowRotated = leftHintArrow;
		leftHintArrow = tempLong;

		temp = softKeyLabelAreaRotatedX;
		softKeyLabelAreaRotatedX = softKeyLabelAreaX;
		softKeyLabelAreaX = temp;

		temp = softKeyLabelAreaRotatedY;
		softKeyLabelAreaRotatedY = softKeyLabelAreaY;
		softKeyLabelAreaY = temp;

		temp = softKeyLabelAreaRotatedW;
		softKeyLabelAreaRotatedW = softKeyLabelAreaW;
		softKeyLabelAreaW = temp;

		temp = softKeyLabelAreaRotatedH;
		softKeyLabelAreaRotatedH = softKeyLabelAreaH;
		softKeyLabelAreaH = temp;

		tempLong = softKeyLabelAreaRotated;
		softKeyLabelAreaRotated = softKeyLabelArea;
		softKeyLabelArea = tempLong;

		temp = leftPanelTextAreaRotatedX;
		leftPanelTextAreaRotatedX = leftPanelTextAreaX;
		leftPanelTextAreaX = temp;

		temp = leftPanelTextAreaRotatedY;
		leftPanelTextAreaRotatedY = leftPanelTextAreaY;
		leftPanelTextAreaY = temp;

		temp = leftPanelTextAreaRotatedW;
		leftPanelTextAreaRotatedW = leftPanelTextAreaW;
		leftPanelTextAreaW = temp;

		temp = leftPanelTextAreaRotatedH;
		leftPanelTextAreaRotatedH = leftPanelTextAreaH;
		leftPanelTextAreaH = temp;

		tempLong = leftPanelTextAreaRotated;
		leftPanelTextAreaRotated = leftPanelTextArea;
		leftPanelTextArea = tempLong;

		temp = panelDownArrowRotatedX;
		panelDownArrowRotatedX = panelDownArrowX;
		panelDownArrowX = temp;

		temp = panelDownArrowRotatedY;
		panelDownArrowRotatedY = panelDownArrowY;
		panelDownArrowY = temp;

		temp = panelDownArrowRotatedW;
		panelDownArrowRotatedW = panelDownArrowW;
		panelDownArrowW = temp;

		temp = panelDownArrowRotatedH;
		panelDownArrowRotatedH = panelDownArrowH;
		panelDownArrowH = temp;

		tempLong = panelDownArrowRotated;
		panelDownArrowRotated = panelDownArrow;
		panelDownArrow = tempLong;

		temp = stageDotsRotatedX;
		stageDotsRotatedX = stageDotsX;
		stageDotsX = temp;

		temp = stageDotsRotatedY;
		stageDotsRotatedY = stageDotsY;
		stageDotsY = temp;

		temp = stageDotsRotatedW;
		stageDotsRotatedW = stageDotsW;
		stageDotsW = temp;

		temp = stageDotsRotatedH;
		stageDotsRotatedH = stageDotsH;
		stageDotsH = temp;

		tempLong = stageDotsRotated;
		stageDotsRotated = stageDots;
		stageDots = tempLong;

		temp = panelUpArrowRotatedX;
		panelUpArrowRotatedX = panelUpArrowX;
		panelUpArrowX = temp;

		temp = panelUpArrowRotatedY;
		panelUpArrowRotatedY = panelUpArrowY;
		panelUpArrowY = temp;

		temp = panelUpArrowRotatedW;
		panelUpArrowRotatedW = panelUpArrowW;
		panelUpArrowW = temp;

		temp = panelUpArrowRotatedH;
		panelUpArrowRotatedH = panelUpArrowH;
		panelUpArrowH = temp;

		tempLong = panelUpArrowRotated;
		panelUpArrowRotated = panelUpArrow;
		panelUpArrow = tempLong;

		temp = leftPanelDownArrowRotatedX;
		leftPanelDownArrowRotatedX = leftPanelDownArrowX;
		leftPanelDownArrowX = temp;

		temp = leftPanelDownArrowRotatedY;
		leftPanelDownArrowRotatedY = leftPanelDownArrowY;
		leftPanelDownArrowY = temp;

		temp = leftPanelDownArrowRotatedW;
		leftPanelDownArrowRotatedW = leftPanelDownArrowW;
		leftPanelDownArrowW = temp;

		temp = leftPanelDownArrowRotatedH;
		leftPanelDownArrowRotatedH = leftPanelDownArrowH;
		leftPanelDownArrowH = temp;

		tempLong = leftPanelDownArrowRotated;
		leftPanelDownArrowRotated = leftPanelDownArrow;
		leftPanelDownArrow = tempLong;

		// Both are 100 by 22 on the bottom rows: x 70 in the 240-wide set and x 110 in the
		// 320-wide one.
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

		// panelFrame moves here, but panelTitle, the panel arrows and panelTextArea are exchanged
		// in their own pairs. Each stays inside the frame it was built from because every one of
		// them is listed.
		temp = panelFrameRotatedX;
		panelFrameRotatedX = panelFrameX;
		panelFrameX = temp;

		temp = panelFrameRotatedY;
		panelFrameRotatedY = panelFrameY;
		panelFrameY = temp;

		temp = panelFrameRotatedW;
		panelFrameRotatedW = panelFrameW;
		panelFrameW = temp;

		temp = panelFrameRotatedH;
		panelFrameRotatedH = panelFrameH;
		panelFrameH = temp;

		tempLong = panelFrameRotated;
		panelFrameRotated = panelFrame;
		panelFrame = tempLong;

		temp = leftPanelFrameRotatedX;
		leftPanelFrameRotatedX = leftPanelFrameX;
		leftPanelFrameX = temp;

		temp = leftPanelFrameRotatedY;
		leftPanelFrameRotatedY = leftPanelFrameY;
		leftPanelFrameY = temp;

		temp = leftPanelFrameRotatedW;
		leftPanelFrameRotatedW = leftPanelFrameW;
		leftPanelFrameW = temp;

		temp = leftPanelFrameRotatedH;
		leftPanelFrameRotatedH = leftPanelFrameH;
		leftPanelFrameH = temp;

		tempLong = leftPanelFrameRotated;
		leftPanelFrameRotated = leftPanelFrame;
		leftPanelFrame = tempLong;

		temp = rightBoardAreaRotatedX;
		rightBoardAreaRotatedX = rightBoardAreaX;
		rightBoardAreaX = temp;

		temp = rightBoardAreaRotatedY;
		rightBoardAreaRotatedY = rightBoardAreaY;
		rightBoardAreaY = temp;

		temp = rightBoardAreaRotatedW;
		rightBoardAreaRotatedW = rightBoardAreaW;
		rightBoardAreaW = temp;

		temp = rightBoardAreaRotatedH;
		rightBoardAreaRotatedH = rightBoardAreaH;
		rightBoardAreaH = temp;

		tempLong = rightBoardAreaRotated;
		rightBoardAreaRotated = rightBoardArea;
		rightBoardArea = tempLong;

		temp = rightPanelDownArrowRotatedX;
		rightPanelDownArrowRotatedX = rightPanelDownArrowX;
		rightPanelDownArrowX = temp;

		temp = rightPanelDownArrowRotatedY;
		rightPanelDownArrowRotatedY = rightPanelDownArrowY;
		rightPanelDownArrowY = temp;

		temp = rightPanelDownArrowRotatedW;
		rightPanelDownArrowRotatedW = rightPanelDownArrowW;
		rightPanelDownArrowW = temp;

		temp = rightPanelDownArrowRotatedH;
		rightPanelDownArrowRotatedH = rightPanelDownArrowH;
		rightPanelDownArrowH = temp;

		tempLong = rightPanelDownArrowRotated;
		rightPanelDownArrowRotated = rightPanelDownArrow;
		rightPanelDownArrow = tempLong;

		temp = balanceMeterRotatedX;
		balanceMeterRotatedX = balanceMeterX;
		balanceMeterX = temp;

		temp = balanceMeterRotatedY;
		balanceMeterRotatedY = balanceMeterY;
		balanceMeterY = temp;

		temp = balanceMeterRotatedW;
		balanceMeterRotatedW = balanceMeterW;
		balanceMeterW = temp;

		temp = balanceMeterRotatedH;
		balanceMeterRotatedH = balanceMeterH;
		balanceMeterH = temp;

		tempLong = balanceMeterRotated;
		balanceMeterRotated = balanceMeter;
		balanceMeter = tempLong;

		temp = upperRightHintArrowRotatedX;
		upperRightHintArrowRotatedX = upperRightHintArrowX;
		upperRightHintArrowX = temp;

		temp = upperRightHintArrowRotatedY;
		upperRightHintArrowRotatedY = upperRightHintArrowY;
		upperRightHintArrowY = temp;

		temp = upperRightHintArrowRotatedW;
		upperRightHintArrowRotatedW = upperRightHintArrowW;
		upperRightHintArrowW = temp;

		temp = upperRightHintArrowRotatedH;
		upperRightHintArrowRotatedH = upperRightHintArrowH;
		upperRightHintArrowH = temp;

		tempLong = upperRightHintArrowRotated;
		upperRightHintArrowRotated = upperRightHintArrow;
		upperRightHintArrow = tempLong;

		temp = rightPanelSideSpriteRotatedX;
		rightPanelSideSpriteRotatedX = rightPanelSideSpriteX;
		rightPanelSideSpriteX = temp;

		temp = rightPanelSideSpriteRotatedY;
		rightPanelSideSpriteRotatedY = rightPanelSideSpriteY;
		rightPanelSideSpriteY = temp;

		temp = rightPanelSideSpriteRotatedW;
		rightPanelSideSpriteRotatedW = rightPanelSideSpriteW;
		rightPanelSideSpriteW = temp;

		temp = rightPanelSideSpriteRotatedH;
		rightPanelSideSpriteRotatedH = rightPanelSideSpriteH;
		rightPanelSideSpriteH = temp;

		tempLong = rightPanelSideSpriteRotated;
		rightPanelSideSpriteRotated = rightPanelSideSprite;
		rightPanelSideSprite = tempLong;

		// Both are flush with the right edge, since their numerators equal their denominators:
		// rect114 is 74 by 94 and rect146 is 131 by 85.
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

		// These two differ by more than position: rect117 runs 2 pixels below its board, while
		// rect111 ends on its board's bottom row.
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

		temp = orbTargetAreaRotatedX;
		orbTargetAreaRotatedX = orbTargetAreaX;
		orbTargetAreaX = temp;

		temp = orbTargetAreaRotatedY;
		orbTargetAreaRotatedY = orbTargetAreaY;
		orbTargetAreaY = temp;

		temp = orbTargetAreaRotatedW;
		orbTargetAreaRotatedW = orbTargetAreaW;
		orbTargetAreaW = temp;

		temp = orbTargetAreaRotatedH;
		orbTargetAreaRotatedH = orbTargetAreaH;
		orbTargetAreaH = temp;

		tempLong = orbTargetAreaRotated;
		orbTargetAreaRotated = orbTargetArea;
		orbTargetArea = tempLong;

		temp = firstCritterLaneRotatedX;
		firstCritterLaneRotatedX = firstCritterLaneX;
		firstCritterLaneX = temp;

		temp = firstCritterLaneRotatedY;
		firstCritterLaneRotatedY = firstCritterLaneY;
		firstCritterLaneY = temp;

		temp = firstCritterLaneRotatedW;
		firstCritterLaneRotatedW = firstCritterLaneW;
		firstCritterLaneW = temp;

		temp = firstCritterLaneRotatedH;
		firstCritterLaneRotatedH = firstCritterLaneH;
		firstCritterLaneH = temp;

		tempLong = firstCritterLaneRotated;
		firstCritterLaneRotated = firstCritterLane;
		firstCritterLane = tempLong;

		temp = topBarRotatedX;
		topBarRotatedX = topBarX;
		topBarX = temp;

		temp = topBarRotatedY;
		topBarRotatedY = topBarY;
		topBarY = temp;

		temp = topBarRotatedW;
		topBarRotatedW = topBarW;
		topBarW = temp;

		temp = topBarRotatedH;
		topBarRotatedH = topBarH;
		topBarH = temp;

		tempLong = topBarRotated;
		topBarRotated = topBar;
		topBar = tempLong;

		temp = topHintArrowRotatedX;
		topHintArrowRotatedX = topHintArrowX;
		topHintArrowX = temp;

		temp = topHintArrowRotatedY;
		topHintArrowRotatedY = topHintArrowY;
		topHintArrowY = temp;

		temp = topHintArrowRotatedW;
		topHintArrowRotatedW = topHintArrowW;
		topHintArrowW = temp;

		temp = topHintArrowRotatedH;
		topHintArrowRotatedH = topHintArrowH;
		topHintArrowH = temp;

		tempLong = topHintArrowRotated;
		topHintArrowRotated = topHintArrow;
		topHintArrow = tempLong;

		temp = balanceArenaRotatedX;
		balanceArenaRotatedX = balanceArenaX;
		balanceArenaX = temp;

		temp = balanceArenaRotatedY;
		balanceArenaRotatedY = balanceArenaY;
		balanceArenaY = temp;

		temp = balanceArenaRotatedW;
		balanceArenaRotatedW = balanceArenaW;
		balanceArenaW = temp;

		temp = balanceArenaRotatedH;
		balanceArenaRotatedH = balanceArenaH;
		balanceArenaH = temp;

		tempLong = balanceArenaRotated;
		balanceArenaRotated = balanceArena;
		balanceArena = tempLong;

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

		// messageBand moves here, while the scene areas split at its y are exchanged near the end.
		// The split stays consistent because each scene area was built from the band of its own
		// set.
		temp = messageBandRotatedX;
		messageBandRotatedX = messageBandX;
		messageBandX = temp;

		temp = messageBandRotatedY;
		messageBandRotatedY = messageBandY;
		messageBandY = temp;

		temp = messageBandRotatedW;
		messageBandRotatedW = messageBandW;
		messageBandW = temp;

		temp = messageBandRotatedH;
		messageBandRotatedH = messageBandH;
		messageBandH = temp;

		tempLong = messageBandRotated;
		messageBandRotated = messageBand;
		messageBand = tempLong;

		temp = messageBandTextRotatedX;
		messageBandTextRotatedX = messageBandTextX;
		messageBandTextX = temp;

		temp = messageBandTextRotatedY;
		messageBandTextRotatedY = messageBandTextY;
		messageBandTextY = temp;

		temp = messageBandTextRotatedW;
		messageBandTextRotatedW = messageBandTextW;
		messageBandTextW = temp;

		temp = messageBandTextRotatedH;
		messageBandTextRotatedH = messageBandTextH;
		messageBandTextH = temp;

		tempLong = messageBandTextRotated;
		messageBandTextRotated = messageBandText;
		messageBandText = tempLong;

		temp = leftPanelSideSpriteRotatedX;
		leftPanelSideSpriteRotatedX = leftPanelSideSpriteX;
		leftPanelSideSpriteX = temp;

		temp = leftPanelSideSpriteRotatedY;
		leftPanelSideSpriteRotatedY = leftPanelSideSpriteY;
		leftPanelSideSpriteY = temp;

		temp = leftPanelSideSpriteRotatedW;
		leftPanelSideSpriteRotatedW = leftPanelSideSpriteW;
		leftPanelSideSpriteW = temp;

		temp = leftPanelSideSpriteRotatedH;
		leftPanelSideSpriteRotatedH = leftPanelSideSpriteH;
		leftPanelSideSpriteH = temp;

		tempLong = leftPanelSideSpriteRotated;
		leftPanelSideSpriteRotated = leftPanelSideSprite;
		leftPanelSideSprite = tempLong;

		temp = panelTextAreaRotatedX;
		panelTextAreaRotatedX = panelTextAreaX;
		panelTextAreaX = temp;

		temp = panelTextAreaRotatedY;
		panelTextAreaRotatedY = panelTextAreaY;
		panelTextAreaY = temp;

		temp = panelTextAreaRotatedW;
		panelTextAreaRotatedW = panelTextAreaW;
		panelTextAreaW = temp;

		temp = panelTextAreaRotatedH;
		panelTextAreaRotatedH = panelTextAreaH;
		panelTextAreaH = temp;

		tempLong = panelTextAreaRotated;
		panelTextAreaRotated = panelTextArea;
		panelTextArea = tempLong;

		// Widths at class load are 113 and 139, from right gaps of 121 and 173.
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

		// At class load, rect145 is 200 wide at y 248 and rect92 is 180 wide at y 170.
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

		temp = upperLeftHintArrowRotatedX;
		upperLeftHintArrowRotatedX = upperLeftHintArrowX;
		upperLeftHintArrowX = temp;

		temp = upperLeftHintArrowRotatedY;
		upperLeftHintArrowRotatedY = upperLeftHintArrowY;
		upperLeftHintArrowY = temp;

		temp = upperLeftHintArrowRotatedW;
		upperLeftHintArrowRotatedW = upperLeftHintArrowW;
		upperLeftHintArrowW = temp;

		temp = upperLeftHintArrowRotatedH;
		upperLeftHintArrowRotatedH = upperLeftHintArrowH;
		upperLeftHintArrowH = temp;

		tempLong = upperLeftHintArrowRotated;
		upperLeftHintArrowRotated = upperLeftHintArrow;
		upperLeftHintArrow = tempLong;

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

		temp = rightPanelUpArrowRotatedX;
		rightPanelUpArrowRotatedX = rightPanelUpArrowX;
		rightPanelUpArrowX = temp;

		temp = rightPanelUpArrowRotatedY;
		rightPanelUpArrowRotatedY = rightPanelUpArrowY;
		rightPanelUpArrowY = temp;

		temp = rightPanelUpArrowRotatedW;
		rightPanelUpArrowRotatedW = rightPanelUpArrowW;
		rightPanelUpArrowW = temp;

		temp = rightPanelUpArrowRotatedH;
		rightPanelUpArrowRotatedH = rightPanelUpArrowH;
		rightPanelUpArrowH = temp;

		tempLong = rightPanelUpArrowRotated;
		rightPanelUpArrowRotated = rightPanelUpArrow;
		rightPanelUpArrow = tempLong;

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

		// The scene areas and the anchor are written in the opposite order, plain field first, but
		// each three-step exchange still leaves both fields swapped.
		temp = sceneLowerAreaX;
		sceneLowerAreaX = sceneLowerAreaRotatedX;
		sceneLowerAreaRotatedX = temp;

		temp = sceneLowerAreaY;
		sceneLowerAreaY = sceneLowerAreaRotatedY;
		sceneLowerAreaRotatedY = temp;

		temp = sceneLowerAreaW;
		sceneLowerAreaW = sceneLowerAreaRotatedW;
		sceneLowerAreaRotatedW = temp;

		temp = sceneLowerAreaH;
		sceneLowerAreaH = sceneLowerAreaRotatedH;
		sceneLowerAreaRotatedH = temp;

		tempLong = sceneLowerArea;
		sceneLowerArea = sceneLowerAreaRotated;
		sceneLowerAreaRotated = tempLong;

		temp = sceneSkyAreaX;
		sceneSkyAreaX = sceneSkyAreaRotatedX;
		sceneSkyAreaRotatedX = temp;

		temp = sceneSkyAreaY;
		sceneSkyAreaY = sceneSkyAreaRotatedY;
		sceneSkyAreaRotatedY = temp;

		temp = sceneSkyAreaW;
		sceneSkyAreaW = sceneSkyAreaRotatedW;
		sceneSkyAreaRotatedW = temp;

		temp = sceneSkyAreaH;
		sceneSkyAreaH = sceneSkyAreaRotatedH;
		sceneSkyAreaRotatedH = temp;

		tempLong = sceneSkyArea;
		sceneSkyArea = sceneSkyAreaRotated;
		sceneSkyAreaRotated = tempLong;

		// After the static initializer, the plain anchor holds x 120, y 220 from the 240 by 320
		// set, and the rotated one holds 160, 140.
		temp = orbCatchPlayerAnchorX;
		orbCatchPlayerAnchorX = orbCatchPlayerAnchorRotatedX;
		orbCatchPlayerAnchorRotatedX = temp;

		temp = orbCatchPlayerAnchorY;
		orbCatchPlayerAnchorY = orbCatchPlayerAnchorRotatedY;
		orbCatchPlayerAnchorRotatedY = temp;

		temp = orbCatchPlayerAnchorW;
		orbCatchPlayerAnchorW = orbCatchPlayerAnchorRotatedW;
		orbCatchPlayerAnchorRotatedW = temp;

		temp = orbCatchPlayerAnchorH;
		orbCatchPlayerAnchorH = orbCatchPlayerAnchorRotatedH;
		orbCatchPlayerAnchorRotatedH = temp;

		tempLong = orbCatchPlayerAnchor;
		orbCatchPlayerAnchor = orbCatchPlayerAnchorRotated;
		orbCatchPlayerAnchorRotated = tempLong;

		// This is toggled last, after every exchange. No field appears in two pairs, so calling
		// swapRects twice returns each exchanged field, ScreenConfig and swapped to where they
		// started.
		swapped = !swapped;
	}

}
