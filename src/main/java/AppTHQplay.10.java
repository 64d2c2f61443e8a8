import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {
	public static int frameRate=60;
	public static Graphics graphics;
	public static int screenWidth;
	public static int screenHeight;
	public static int displayX;
	public static int displayY;
	public static int displayMode;
	public static final String[] texts=new String[351];
	public static DataInputStream resourceStream;
	public static int loadStep;
	private static Image[] images;
	public static int menuIndex;
	public static int partyIndex;
	public static int menuCount;
	public static int levelIndex;
	public static int bonusPartyIndex;
	public static int frameCounter;
	private static int lastKeyCode;
	public static int boardLeft;
	public static int flightDuration;
	public static int aimMinX;
	public static int aimMaxX;
	public static int aimStartY;
	public static int gameTime;
	public static StringBuffer textBuffer;
	public static Graphics backGraphics;
	public static int score;
	public static String activeMessage;
	public static int cooldown;
	public static int rowChangeTick;
	public static boolean targetHidden;
	public static boolean dialogOpen;
	public static byte[] targetKind;
	public static byte[][] levelData;
	public static int pendingRows;
	public static int hudX;
	public static int hudY;
	public static int hudWidth;
	public static int hudHeight;
	public static int hudColor;
	public static int hudStyle;
	public static int hudTimer;
	public static int hudState;
	public static int facingDir;
	public static int lastMoveDir;
	public static boolean splashPlayed;
	public static boolean fallen;
	public static int fallTick;
	public static byte[] tiles;
	public static byte[] previousTiles;
	public static int[] rowSpeed;
	public static int[] rowOffset;
	public static int targetLane;
	public static int targetRow;
	public static int targetFrame;
	public static int cursorCol;
	public static int cursorRow;
	public static int prevCursorCol;
	public static int prevCursorRow;
	public static boolean moving;
	public static int moveStep;
	public static boolean narrowBoard;
	public static int lastLane;
	public static byte[] targetState;
	public static int[] targetPosX;
	public static int[] targetPosY;
	public static int[] targetHitTick;
	public static int[] targetVelX;
	public static int[] targetVelY;
	public static byte[] targetFlags;
	public static byte[] targetAnim;
	public static byte[] targetTimer;
	public static int[] ballAngle;
	public static int[] ballX;
	public static int[] ballY;
	public static int[] ballLaunchTick;
	public static byte[] ballDrawHeight;
	public static byte[] ballHeight;
	public static byte[] ballKind;
	public static int aimX;
	public static int activeBall;
	public static int aimVelocity;
	public static byte aimDirection;
	public static int throwTick;
	public static int throwPower;
	public static int throwsLeft;
	public static int throwsTotal;
	public static int roundStartTime;
	public static boolean canThrow;
	public static boolean invincible;
	public static int tick;
	public static boolean bonusMode;
	public static byte gameVariant;
	public static byte difficulty;
	public static Image backgroundImage;
	public static int freezeTicks;


	public static final void loadMinigameTwo() {

		//load level data

		String s="/minigame2-party";
		// Party index 0 gives "/minigame2-party1".
		AppTHQplay.textBuffer.setLength(0);
		AppTHQplay.textBuffer.append(s);
		AppTHQplay.textBuffer.append(AppTHQplay.bonusMode?AppTHQplay.bonusPartyIndex+1:AppTHQplay.partyIndex+1);
		loadLevelData(AppTHQplay.textBuffer.toString(),"/minigame2-levels",AppTHQplay.levelIndex,5);	
		
		//reset data
		
		AppTHQplay.fallen=false;
		AppTHQplay.splashPlayed=false;
		AppTHQplay.facingDir=1;
		// -10000 keeps both timers far in the past. A negative fallTick means not fallen, and the
		// 10-tick change fade is already over.
		AppTHQplay.fallTick=-10000;
		AppTHQplay.rowChangeTick=-10000;
		AppTHQplay.targetHidden=false;
		AppTHQplay.moveStep=0;
		AppTHQplay.moving=false;
		AppTHQplay.lastLane=0;
		// Column 2 is the middle of the five.
		AppTHQplay.cursorCol=2;
		AppTHQplay.cursorRow=0;
		AppTHQplay.prevCursorCol=2;
		AppTHQplay.prevCursorRow=0;
		AppTHQplay.lastMoveDir=1;
		AppTHQplay.narrowBoard=false;

		for(int i=0;i<4;i++) {
			AppTHQplay.rowOffset[i]=0;
		} 

		loadLevelRows(false);
	} 

	public static final int laneIndex(int col,int row,boolean ahead) {
		int lane;
		// With ahead set, the offset is taken eight ticks later (speed<<3). The lane is wrapped
		// only once, so only one lap of overshoot is folded.
		lane=col-((ahead?AppTHQplay.rowOffset[row]+(AppTHQplay.rowSpeed[row]<<3):AppTHQplay.rowOffset[row])>>10);
		if(lane<0) {
			lane+=5;
		}
		if(lane>4) {
			lane-=5;
		}
		return lane;
	}

	public static final int wrapAngleDiff(int col,int row) {
		col=(col<<10)-AppTHQplay.rowOffset[row];
		if(col<0) {
			col+=5120;
		}
		if(col>4096) {
			col-=5120;
		} 
		return col;
	}

	public static final int cellScreenX(int col,int row) {
		int lane=laneIndex(col,row,false);
		// A scroll fraction of 512 shifts the cell 20 px left.
		return Layout.boardX-6+40*lane-(40*(AppTHQplay.rowOffset[row]&1023)>>10);
	} 

	public static final int targetScreenX() {
		int m=0*AppTHQplay.targetRow;
		// The target's x follows its lane only, not the row's scroll.
		return -m+Layout.boardX-6+(40+m)*AppTHQplay.targetLane;
	} 

	public static final int targetScreenY() {
		int m=AppTHQplay.targetRow;
		// The bob phase steps 128 per row and freezes while freezeTicks>0.
		return Layout.boardY+(18+0*m)*m+0+(waveOffset(((m<<7)+(AppTHQplay.freezeTicks>0?0:AppTHQplay.frameCounter*10))%511,2)+8);
	} 

	public static final void updateGame(boolean skip) {
		int input;
		int lane;
		if(!AppTHQplay.fallen) {
			if(skip) {
				return;
			}
			// Offsets are fixed point, 1024 per column, wrapping every five columns (5120). They
			// stay in 1..5120, and 5120 is a five-column shift that the %5 and laneIndex fold back
			// to zero.
			for(int i=0;i<4;i++) {
				AppTHQplay.rowOffset[i]+=AppTHQplay.rowSpeed[i];
				if(AppTHQplay.rowOffset[i]>=5120) {
					AppTHQplay.rowOffset[i]-=5120;
				}
				if(AppTHQplay.rowOffset[i]<=0) {
					AppTHQplay.rowOffset[i]+=5120;
				}
			} 
			if(AppTHQplay.cursorCol<0) {
				AppTHQplay.cursorCol+=4;
			}
			if(AppTHQplay.cursorCol>4) {
				AppTHQplay.cursorCol-=5;
			}
			input=readInputBits(false);
			int inputX=((input&2)==0?0:1)+((input&8)==0?0:-1);
			int inputY=dirFromFlags(input);
			if(!AppTHQplay.moving&&(inputX!=0||inputY!=0)) {
				AppTHQplay.facingDir=inputX!=0?inputX:AppTHQplay.facingDir;
				AppTHQplay.lastMoveDir=inputY!=0&&(inputY>0||AppTHQplay.cursorRow>0)?inputY:AppTHQplay.lastMoveDir;
				AppTHQplay.prevCursorCol=AppTHQplay.cursorCol;
				AppTHQplay.prevCursorRow=AppTHQplay.cursorRow;
				int newRow=AppTHQplay.cursorRow+inputY;
				if(inputY!=0&&newRow<4&&newRow>=0) {
					int oldCol=AppTHQplay.cursorCol;
					int oldRow=AppTHQplay.cursorRow;
					// keep the column that lies under the player on the new row
					int shift=wrapAngleDiff(oldCol,oldRow)+512-wrapAngleDiff(oldCol,oldRow+inputY);
					// The 512 added above rounds to the nearest column before >>10 floors. A raw
					// difference of 1536 becomes 2048, two columns; 1023 becomes 1535, one column.
					AppTHQplay.cursorCol=(byte)(AppTHQplay.cursorCol+(shift>>10));
					if(AppTHQplay.cursorCol<0) {
						AppTHQplay.cursorCol+=5;
					}
					if(AppTHQplay.cursorCol>4) {
						AppTHQplay.cursorCol-=5;
					}
					AppTHQplay.cursorRow+=inputY;
					AppTHQplay.moving=true;
					AppTHQplay.moveStep=0;
					playSound(19,100);
					int dx=cellScreenX(oldCol,oldRow)-cellScreenX(AppTHQplay.cursorCol,AppTHQplay.cursorRow);
					if(dx<0) {
						AppTHQplay.facingDir=1;
					}                    
					else if(dx>0) {
						AppTHQplay.facingDir=-1;
					}

				} 
				if(inputX!=0) {
					int aheadLane=laneIndex(AppTHQplay.cursorCol+inputX,AppTHQplay.cursorRow,true);
					int currentLane=laneIndex(AppTHQplay.cursorCol,AppTHQplay.cursorRow,false);
					// A sideways step is taken only if the lane eight ticks ahead lies further
					// that way than the current one. Going from lane 4 to 0, or 0 to 4, fails this
					// test, so the player cannot step across the seam.
					if((inputX<0&&aheadLane<currentLane)||(inputX>0&&aheadLane>currentLane)) {
						AppTHQplay.cursorCol=(byte)((AppTHQplay.cursorCol+inputX)%5);
						if(AppTHQplay.cursorCol<0) {
							AppTHQplay.cursorCol=4;
						}
						AppTHQplay.moving=true;
						AppTHQplay.moveStep=0;
						playSound(19,100);
					} 
				} 
			} 
			if(AppTHQplay.moving&&AppTHQplay.moveStep<8) {
				AppTHQplay.moveStep++;
				if(AppTHQplay.moveStep==8) {
					AppTHQplay.prevCursorCol=AppTHQplay.cursorCol;
					AppTHQplay.prevCursorRow=AppTHQplay.cursorRow;
					AppTHQplay.moving=false;
					if(AppTHQplay.cursorRow==0) {
						AppTHQplay.lastMoveDir=1;
					} 
				} 
			} 
			lane=laneIndex(AppTHQplay.cursorCol,AppTHQplay.cursorRow,false);
			boolean onTile=true;
			// The cell is the lane shifted back by the whole-column scroll, mod 5, five cells per
			// row.
			if(AppTHQplay.tiles!=null&&AppTHQplay.tiles[(lane+(AppTHQplay.rowOffset[AppTHQplay.cursorRow]>>10))%5+AppTHQplay.cursorRow*5]==0) {
				onTile=false;
			}
			int playerX=cellScreenX(AppTHQplay.cursorCol,AppTHQplay.cursorRow);
			int minX=AppTHQplay.boardLeft-14-0;
			int maxX=AppTHQplay.boardLeft+156-14;
			// Leaving the visible strip also counts as falling off.
			if(playerX<minX||playerX>maxX) {
				onTile=false;
			}
			// There is no fall while hopping or invincible; the check waits for the landing.
			if(!onTile&&!AppTHQplay.invincible&&!AppTHQplay.moving) {
				AppTHQplay.fallen=true;
				AppTHQplay.fallTick=AppTHQplay.tick;
				showTip(AppTHQplay.texts[23]);
			} 
			int target=AppTHQplay.targetLane;
			// This also catches a target the player's lane skipped over since the last still
			// frame, with lastLane on the other side. It only applies while standing on the
			// target's row.
			if(!AppTHQplay.moving&&!AppTHQplay.targetHidden&&(lane==target||(lane==target+1&&AppTHQplay.lastLane==target-1)||(lane==target-1&&AppTHQplay.lastLane==target+1))&&AppTHQplay.cursorRow==AppTHQplay.targetRow) {
				if(AppTHQplay.difficulty==0) {
					playSound(14,100);
				}
				if(!hasActiveBubble()) {
					int targetX=targetScreenX();
					int targetY=targetScreenY();
					if(AppTHQplay.difficulty==0||AppTHQplay.bonusMode) {
						int party=AppTHQplay.bonusMode?AppTHQplay.bonusPartyIndex:AppTHQplay.partyIndex;
						int points;
						// Points by party are 0 → 60, 1 → 125 and any other → 165. Other
						// difficulties score 1 per catch.
						points=party==0?60:party==1?125:165;
						AppTHQplay.score+=points;
						Effects.spawnScorePopup(targetX,targetY,targetY-100,points);
					} else {
						AppTHQplay.score++;
					} 
					// The sparkle takes screen coordinates times 3072, so x 100 becomes 307200.
					Effects.spawnSparkle(targetX*49152/16,targetY*49152/16);
				} 
				loadLevelRows(true);
			} else if(AppTHQplay.targetHidden&&AppTHQplay.tick-AppTHQplay.rowChangeTick>AppTHQplay.cooldown) {
				AppTHQplay.targetHidden=false;
				AppTHQplay.rowChangeTick=AppTHQplay.tick;
			}
			if(!AppTHQplay.moving) {
				// lastLane changes only while standing, so the skip test above compares against
				// the last still frame.
				AppTHQplay.lastLane=lane;
			}
		}
	}

	public static final void loadLevelRows(boolean markChange) {
		if(hasActiveBubble()||AppTHQplay.dialogOpen) {
			return;
		}
		drawControls(true,true);
		// dialogOpen is tested again after drawControls. Nothing is loaded while a bubble or
		// dialog is up.
		if(AppTHQplay.dialogOpen) {
			return;
		}                    
		AppTHQplay.targetHidden=false;
		// With no rows pending, the target is hidden for levelData[0][0] ticks and a tip is shown.
		// The tip index is 142 plus levelData[0][1]-1 plus a random 0..6, capped at 148. For
		// example, 2 and random 3 give text 146.
		if(AppTHQplay.pendingRows==0) {
			AppTHQplay.targetHidden=true;
			AppTHQplay.cooldown=AppTHQplay.levelData[0][0];
			int random=Stopwatch.nextRandom();
			int tip=AppTHQplay.levelData[0][1]-1+(random<0?-random:random)%7;
			int textIndex=142+(6<tip?6:tip);
			showTip(textIndex<0?null:AppTHQplay.texts[textIndex]);
			drawControls(true,true);
		}
		// The old layout is kept so drawTile can fade the tiles that change.
		System.arraycopy(AppTHQplay.tiles,0,AppTHQplay.previousTiles,0,20);
		int lane=laneIndex(AppTHQplay.cursorCol,AppTHQplay.cursorRow,false);
		for(int i=1;i<5;i++) {
			for(int j=0; j<5; j++) {
				// levelData rows 1..4 fill board rows 0..3. In each, columns 0..4 are tiles, 5 the
				// speed, 6 the direction (0 means negative) and 7 the target lane.
				AppTHQplay.tiles[j+5*(i-1)]=AppTHQplay.levelData[i][j];
				// never remove the tile the player is standing on
				if(j==AppTHQplay.cursorCol&&i-1==AppTHQplay.cursorRow&&AppTHQplay.tiles!=null&&AppTHQplay.tiles[(lane+(AppTHQplay.rowOffset[AppTHQplay.cursorRow]>>10))%5+AppTHQplay.cursorRow*5]==0) {
					AppTHQplay.tiles[j+5*(i-1)]=1;
				}
			}

			AppTHQplay.rowSpeed[i-1]=AppTHQplay.levelData[i][5]*(AppTHQplay.levelData[i][6]==0?-1:1);
			if(AppTHQplay.levelData[i][7]>0) {
				// A target lane of 0 reads as no target, and the last row that has one wins.
				AppTHQplay.targetLane=AppTHQplay.levelData[i][7];
				AppTHQplay.targetRow=(byte)(i-1);
				int random=Stopwatch.nextRandom();
				AppTHQplay.targetFrame=(byte)((random<0?-random:random)%3);
			}
		}
		// Without markChange no change fade starts, as on level load.
		if(markChange) {
			AppTHQplay.rowChangeTick=AppTHQplay.tick;
		}

	} 

	public static final void drawBoundaries() {
		drawBubbleRow(AppTHQplay.boardLeft-0,AppTHQplay.boardLeft-8);
		drawBubbleRow(AppTHQplay.boardLeft+156+0,AppTHQplay.boardLeft+156+8);
	}

	public static final void drawBoard(boolean showActors) {
		// For 10 ticks after a row change every tile is drawn, so appearing and vanishing tiles
		// can fade.
		boolean changing=AppTHQplay.tick-AppTHQplay.rowChangeTick<10&&showActors;
		int lastColumn=AppTHQplay.narrowBoard?3:4;
		boolean drawAll=!showActors||changing;
		// Back rows and right columns are drawn first so nearer tiles overdraw them.
		for(int row=3; row>=0; row--) {
			setClipRect(graphics,AppTHQplay.boardLeft-9,0,174,screenHeight);
			for(int col=lastColumn; col>=0; col--) {
				if(drawAll||AppTHQplay.tiles==null||AppTHQplay.tiles[(col+(AppTHQplay.rowOffset[row]>>10))%5+row*5]!=0) {
					drawTile(col,row,changing);
				} 
			}
		}
		setClipRect(graphics,0,0,screenWidth,screenHeight);
		drawBoundaries();
		int y=Layout.boardY+8+18*AppTHQplay.cursorRow+4;
		int x=cellScreenX(AppTHQplay.cursorCol,AppTHQplay.cursorRow);
		int prevY=Layout.boardY+8+18*AppTHQplay.prevCursorRow+4;
		int prevX=cellScreenX(AppTHQplay.prevCursorCol,AppTHQplay.prevCursorRow);
		// progress falls from 1024 at step 0 to 0 at step 8, 128 per step, sliding the drawing
		// from the previous cell to the current one.
		int progress=1024-(AppTHQplay.moveStep<<7);
		int drawX=x-((x-prevX)*progress>>10);
		int baseY=y-((y-prevY)*progress>>10);
		int arc=progress;
		// arc peaks at 511 mid-hop. There the lift arc*arc*16>>18 comes to 15 px.
		if(progress>511) {
			arc=1023-arc;
		} 
		int drawY=baseY-(arc*arc*16>>18)+waveOffset(((AppTHQplay.cursorRow<<7)+(AppTHQplay.freezeTicks<=0&&!isPaused()?AppTHQplay.frameCounter*10:0))%511,2);
		for(int row=3; row>=0; row--) {
			if(showActors) {
				if(AppTHQplay.targetRow==3-row&&!AppTHQplay.targetHidden) {
					if(AppTHQplay.activeMessage!=null) {
						if(!AppTHQplay.activeMessage.equals(AppTHQplay.texts[24])) {
							drawFadingSprite(graphics,targetScreenX(),targetScreenY()-7,AppTHQplay.targetFrame);
						}
					} else {
						drawFadingSprite(graphics,targetScreenX(),targetScreenY()-7,AppTHQplay.targetFrame);
					} 
				} 
				if(AppTHQplay.cursorRow==row) {
					if(!AppTHQplay.fallen) {
						graphics.setColor(9539970);
						// The shadow shrinks from 32 px wide on the ground to 16 at the top of a
						// hop, and stays a quarter as tall as it is wide.
						int size=16+(16*(512-arc)>>9);
						fillEllipse(graphics,0+drawX+14-(size>>1),drawY-(size>>3)+(2+(10*arc>>9)),size,size>>2);
					} 
					if(AppTHQplay.fallTick<0) {
						int frame;
						if(!AppTHQplay.moving) {
							// Idle frames alternate every 8 frames from base 2 after a positive
							// vertical move, else from base 0.
							frame=(AppTHQplay.lastMoveDir>0?2:0)+(AppTHQplay.freezeTicks<=0&&!isPaused()?AppTHQplay.frameCounter>>3:0)%2;
						} else {
							// Hop frames are 0 or 4 by facing, plus 7 or 5 by the last vertical
							// move. The first three steps use the frame before.
							frame=(AppTHQplay.facingDir>0?0:4)+(AppTHQplay.lastMoveDir>0?7:5);
							if(AppTHQplay.moveStep<3) {
								frame--;
							} 
						}
						drawSprite(graphics,0+drawX+14,drawY-50+4,frame,false);
					} else {
						drawFall(graphics,0+drawX+14,drawY,0);
					}
				} 
			}
		}

	}

	public static final void drawBubbleRow(int startX,int endX) {
		int topY=Layout.boardY;
		int bottomY=Layout.boardY+8+72-4;
		int stepX=(startX-endX<<10)/4;
		int stepY=(topY-bottomY<<10)/4;
		int x=0;
		int y=0;
		int phase=(AppTHQplay.freezeTicks<=0&&!isPaused()?AppTHQplay.frameCounter*10:0);
		for(int i=4; i>=0; i--) {
			int step=4-i;
			// Bubbles grow from 10 px at the top to 18 at the bottom.
			int size=10+2*step;
			int lastX=x;
			int lastY=y;
			x=startX-(stepX*step>>10);
			y=topY-(stepY*step>>10)+waveOffset(((step+1<<7)+phase)%511,2);
			// lastX is 0 only before the first bubble, so each line joins a bubble to the previous
			// one.
			if(lastX!=0) {
				graphics.setColor(0);
				drawLine(graphics,x,y,lastX,lastY);
			} 
			graphics.setColor(interpolateRgb(0,16711680,200+step*10));
			int half=size>>1;
			fillEllipse(graphics,x-half,y-half,size,size);
			graphics.setColor(interpolateRgb(16777215,16711680,170+step*15));
			int inner=size-size/3;
			int innerHalf=inner>>1;
			graphics.fillRect(x-innerHalf,y-innerHalf,inner,inner);
		} 

	} 

	public static final void drawTile(int col,int row,boolean changing) {
		int left=Layout.boardX-9+40*col;
		int y=Layout.boardY+8+18*row+0;
		int x=left-(40*(AppTHQplay.rowOffset[row]&1023)>>10);
		int topColor=interpolateRgb(14275840,16512768,128);
		int sideColor=interpolateRgb(0,15394304,128);
		int minX=AppTHQplay.boardLeft;
		int maxX=minX+156;
		int cell=(col+(AppTHQplay.rowOffset[row]>>10))%5;
		boolean toggled=changing&&AppTHQplay.previousTiles!=null&&AppTHQplay.tiles[cell+row*5]!=AppTHQplay.previousTiles[cell+row*5];
		if(changing&&!toggled&&AppTHQplay.tiles[cell+row*5]==0) {
			return;
		} 
		int fade=0;
		// Tiles within 36 px past either edge fade toward the background; 18 px past the left edge
		// gives 128. Toggled tiles fade by time instead: emptied ones fade out and new ones fade
		// in.
		if(x<minX||x>maxX-36||toggled) {
			if(toggled) {
				int amount=sinScale((AppTHQplay.tick-AppTHQplay.rowChangeTick<<7)/10,255);
				fade=AppTHQplay.tiles[cell+row*5]==0?amount:255-amount;
			} else {
				if(x<minX) {
					fade=(minX-x<<8)/36;
				} 
				if(x>maxX-36) {
					fade=(x-(maxX-36)<<8)/36;
				} 
				fade=clamp(fade,0,255);
			} 
			int backColor=interpolateRgb(13627381,2667992,80*row);
			topColor=interpolateRgb(topColor,backColor,fade);
			sideColor=interpolateRgb(sideColor,backColor,fade);
			// A fully faded tile drops 8 px and shrinks to zero width.
			y+=8*fade>>8;
		} 
		graphics.setColor(topColor);
		int shrink=36*fade>>8;
		int depth=(3-row)*1;
		int width=36-shrink;
		int height=14-depth;
		int drawX=x+(shrink>>1);
		int drawY=y+(depth>>1)+waveOffset(((row<<7)+(AppTHQplay.freezeTicks<=0&&!isPaused()?AppTHQplay.frameCounter*10:0))%511,2);
		graphics.fillRect(drawX,drawY,width,height);
		graphics.setColor(sideColor);
		// height+depth is always 14, so the side strip is 2 px tall.
		graphics.fillRect(drawX,drawY+height-1,width,(height+depth>>3)+1);
	}

	public static final void drawFall(Graphics graphics,int x,int y,int offset) {
		int elapsed=AppTHQplay.tick-AppTHQplay.fallTick;
		setClipRect(graphics,0,0,screenWidth,y+7+offset);
		// For 20 ticks the sprite drops up to 47 px under a clip at the water line y+7, with one
		// splash. After that it settles by up to 14 px.
		if(elapsed<20) {
			drawSprite(graphics,x,y-23+7+offset+sinScale((elapsed<<7)/20,47),AppTHQplay.facingDir>0?1:0,true);
			if(!AppTHQplay.splashPlayed) {
				AppTHQplay.splashPlayed=true;
				Effects.spawnSplash(x,y+7+offset,56);
				playSound(18,100);
			} 
		} else {
			elapsed-=20;
			int sinkY=y+47-(elapsed>20?14:sinScale((elapsed<<7)/20,14));
			// A fall near either board edge is drawn 22 px outside it.
			if(x>AppTHQplay.boardLeft-16&&x<AppTHQplay.boardLeft+16) {
				x=AppTHQplay.boardLeft-22;
			} else if(x>AppTHQplay.boardLeft+156-16&&x<AppTHQplay.boardLeft+156+16) {
				x=AppTHQplay.boardLeft+156+22;
			} 
			drawSprite(graphics,x,sinkY,2,false);
		} 
		setClipRect(graphics,0,0,screenWidth,screenHeight);
	}

	public static final void drawSprite(Graphics graphics,int x,int y,int frame,boolean altSheet) {
		drawIndicators(graphics,altSheet?188:174,x,y,frame,false);
	}

	public static final void drawFadingSprite(Graphics graphics,int x,int y,int frame) {
		int elapsed=AppTHQplay.tick-AppTHQplay.rowChangeTick;
		// For 16 ticks after a row change the target is revealed from its bottom edge upward.
		if(elapsed<16) {
			int visible=sinScale(elapsed<<3,29);
			setClipRect(graphics,0,y+14-visible,screenWidth,visible);
			drawFrame(graphics,279,x,y,frame);
			setClipRect(graphics,0,0,screenWidth,screenHeight);
			return;
		}
		drawFrame(graphics,279,x,y,frame);
	}

	public static final void drawArrows() {
		int offset=cameraOffset(false);
		drawLayer(Layout.leftArrow,0,-offset,0,false);
		drawLayer(Layout.rightArrow,1,offset,0,false);
		drawLayer(Layout.upArrow,0,0,-offset,true);
		drawLayer(Layout.downArrow,1,0,offset,true);
	}

	public static void resetRowOffsets() {
		// Only level 1 uses the four-column board, with all rows aligned.
		if(AppTHQplay.levelIndex==1) {
			AppTHQplay.narrowBoard=true;
			for(int i=0; i<4; i++) {
				AppTHQplay.rowOffset[i]=0;
			}
		}
	}

	public static final void loadMinigameThree() {
		String s="/minigame3-party";
		AppTHQplay.textBuffer.setLength(0);
		AppTHQplay.textBuffer.append(s);
		AppTHQplay.textBuffer.append(AppTHQplay.bonusMode?AppTHQplay.bonusPartyIndex+1:AppTHQplay.partyIndex+1);
		loadLevelData(AppTHQplay.textBuffer.toString(),"/minigame3-levels",AppTHQplay.levelIndex,2);
		for(int i=8; i>=0; i--) {
			AppTHQplay.targetPosX[i]=0;
			AppTHQplay.targetPosY[i]=0;
			AppTHQplay.targetKind[i]=0;
			AppTHQplay.targetState[i]=0;
			AppTHQplay.targetHitTick[i]=-10000;
			AppTHQplay.targetVelX[i]=0;
			AppTHQplay.targetVelY[i]=0;
			AppTHQplay.targetFlags[i]=0;
			AppTHQplay.targetAnim[i]=0;
			AppTHQplay.targetTimer[i]=0;
		} 
		for(int i=1; i>=0; i--) {
			initPath(i);
			AppTHQplay.ballHeight[i]=0;
		} 
		AppTHQplay.aimX=0;
		AppTHQplay.activeBall=0;
		AppTHQplay.aimVelocity=0;
		AppTHQplay.aimDirection=1;
		AppTHQplay.throwPower=80;
		AppTHQplay.canThrow=true;
		// Party 0 gets 10 throws and the others get 7.
		AppTHQplay.throwsTotal=AppTHQplay.bonusMode?(AppTHQplay.bonusPartyIndex==0?10:7):(AppTHQplay.partyIndex==0?10:7);
		AppTHQplay.throwsLeft=AppTHQplay.throwsTotal;
		AppTHQplay.roundStartTime=AppTHQplay.gameTime;
		AppTHQplay.throwTick=-10000;
		// An enemy is added only outside difficulty 0 and bonus mode.
		if(AppTHQplay.difficulty!=0&&!AppTHQplay.bonusMode) spawnEnemy();
		startPath();
		for(int i=1; i>=0; i--) {
			AppTHQplay.ballX[i]=AppTHQplay.aimMinX;
			AppTHQplay.ballY[i]=AppTHQplay.aimStartY;
		} 
	}

	public static final void updateBalls() {
		for(int i=1; i>=0; i--) {
			if(AppTHQplay.ballHeight[i]>0) {
				// For 10 ticks after a throw the active ball rises up to 60 px from floorY+45.
				if(i==AppTHQplay.activeBall&&AppTHQplay.tick-AppTHQplay.throwTick<10) {
					AppTHQplay.ballY[i]=Arena.floorY+45-sinScale((AppTHQplay.tick-AppTHQplay.throwTick<<7)/10,60);
				} else if(AppTHQplay.ballLaunchTick[i]<0) {
					int speed=AppTHQplay.aimVelocity<0?-AppTHQplay.aimVelocity:AppTHQplay.aimVelocity;
					// Acceleration toward aimDirection drops as speed nears 16384: it is 4096 at
					// rest and 2048 at speed 8192. Both balls share one aimVelocity.
					AppTHQplay.aimVelocity+=4096*(16384-speed)/16384*AppTHQplay.aimDirection;
					AppTHQplay.ballX[i]+=AppTHQplay.aimVelocity;
					if(AppTHQplay.ballX[i]>AppTHQplay.aimMaxX) {
						AppTHQplay.aimVelocity=0;
						AppTHQplay.aimDirection=-1;
					} else if(AppTHQplay.ballX[i]<AppTHQplay.aimMinX) {
						AppTHQplay.aimVelocity=0;
						AppTHQplay.aimDirection=1;
					} 
					AppTHQplay.ballX[i]=clamp(AppTHQplay.ballX[i],AppTHQplay.aimMinX,AppTHQplay.aimMaxX);
					AppTHQplay.aimX=AppTHQplay.ballX[i];
					computeAngle(i);
				} else {
					int elapsed=AppTHQplay.tick-AppTHQplay.ballLaunchTick[i];
					// x is packed in the high and y in the low 32 bits
					long position=packLong(AppTHQplay.ballX[i],AppTHQplay.ballY[i]*49152/16);
					long velocity=packRotated(256-AppTHQplay.ballAngle[i],81920);
					// The halves are added separately so a carry out of y never reaches x. y is
					// first scaled by 3072 (49152/16) so both halves move in the same units, then
					// scaled back.
					long moved=((long)((int)(position>>32)+(int)(velocity>>32))<<32)|(((int)position+(int)velocity)&0xffffffffL);
					AppTHQplay.ballX[i]=(int)(moved>>32);
					AppTHQplay.ballY[i]=(int)moved*16/49152;
					// progress runs 0..128 over flightDuration ticks, and height is 45 minus an
					// arc of 66, floored at 0.
					int progress=(elapsed<<7)/AppTHQplay.flightDuration;
					int height=45-sinScale(progress,66);
					AppTHQplay.ballHeight[i]=(byte)(0>height?0:height);
					AppTHQplay.ballDrawHeight[i]=AppTHQplay.ballKind[i]==0?AppTHQplay.ballHeight[i]:(byte)(45-sinScale(progress,60));
					// Kind 0 balls also land on reaching landingY. A ball is cleared once its
					// height reaches 0.
					if(AppTHQplay.ballKind[i]==0&&AppTHQplay.ballY[i]<=Layout.landingY) {
						AppTHQplay.ballHeight[i]=0;
					} 
					if(AppTHQplay.ballHeight[i]<=0) {
						clearPath(i);
					} 
				} 
			} 
		} 
	} 


}
