import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQplay extends MIDlet implements Runnable {


	public static final void loadMinigameTwo() {

		//load level data

		String s="/minigame2-party";
		// Party index 0 gives "/minigame2-party1".
		AppTHQplay.textBuffer.setLength(0);
		AppTHQplay.textBuffer.append(s);
		AppTHQplay.textBuffer.append(AppTHQplay.levelPaused?AppTHQplay.softKeyHeight+1:AppTHQplay.layoutCenterX+1);
		loadLevelPair(AppTHQplay.textBuffer.toString(),"/minigame2-levels",AppTHQplay.softKeyRightX,5);	
		
		//reset data
		
		AppTHQplay.actionQueued=false;
		AppTHQplay.actionDone=false;
		AppTHQplay.pendingAction=1;
		// -10000 keeps both timers far in the past. A negative slotCount means not actionQueued, and the
		// 10-levelTime change fade is already over.
		AppTHQplay.slotCount=-10000;
		AppTHQplay.scoreY=-10000;
		AppTHQplay.bonusChanged=false;
		AppTHQplay.prevTarget=0;
		AppTHQplay.touchHeld=false;
		AppTHQplay.lastMoveDir=0;
		// Column 2 is the middle of the five.
		AppTHQplay.gestureId=2;
		AppTHQplay.pointerX=0;
		AppTHQplay.pointerY=2;
		AppTHQplay.pointerTicks=0;
		AppTHQplay.actionParam=1;
		AppTHQplay.inputEnabled=false;

		for(int i=0;i<4;i++) {
			AppTHQplay.slotTimers[i]=0;
		} 

		loadLevelRows(false);
	} 

	public static final int laneIndex(int col,int row,boolean ahead) {
		int lane;
		// With ahead set, the offset is taken eight ticks later (speed<<3). The lane is wrapped
		// only once, so only one lap of overshoot is folded.
		lane=col-((ahead?AppTHQplay.slotTimers[row]+(AppTHQplay.slotValues[row]<<3):AppTHQplay.slotTimers[row])>>10);
		if(lane<0) {
			lane+=5;
		}
		if(lane>4) {
			lane-=5;
		}
		return lane;
	}

	public static final int wrapAngleDiff(int col,int row) {
		col=(col<<10)-AppTHQplay.slotTimers[row];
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
		return RectLayout.rect75X-6+40*lane-(40*(AppTHQplay.slotTimers[row]&1023)>>10);
	} 

	public static final int targetScreenX() {
		int m=0*AppTHQplay.dragDeltaY;
		// The target's x follows its lane only, not the row's scroll.
		return -m+RectLayout.rect75X-6+(40+m)*AppTHQplay.dragDeltaX;
	} 

	public static final int targetScreenY() {
		int m=AppTHQplay.dragDeltaY;
		// The bob phase steps 128 per row and freezes while tickerWidth>0.
		return RectLayout.rect75Y+(18+0*m)*m+0+(cos(((m<<7)+(AppTHQplay.tickerWidth>0?0:AppTHQplay.frameCounter*10))%511,2)+8);
	} 

	public static final void updateGame(boolean skip) {
		int input;
		int lane;
		if(!AppTHQplay.actionQueued) {
			if(skip) {
				return;
			}
			// Offsets are fixed point, 1024 per column, wrapping every five columns (5120). They
			// stay in 1..5120, and 5120 is a five-column shift that the %5 and laneIndex fold back
			// to zero.
			for(int i=0;i<4;i++) {
				AppTHQplay.slotTimers[i]+=AppTHQplay.slotValues[i];
				if(AppTHQplay.slotTimers[i]>=5120) {
					AppTHQplay.slotTimers[i]-=5120;
				}
				if(AppTHQplay.slotTimers[i]<=0) {
					AppTHQplay.slotTimers[i]+=5120;
				}
			} 
			if(AppTHQplay.gestureId<0) {
				AppTHQplay.gestureId+=4;
			}
			if(AppTHQplay.gestureId>4) {
				AppTHQplay.gestureId-=5;
			}
			input=computeFlagsAll(false);
			int inputX=((input&2)==0?0:1)+((input&8)==0?0:-1);
			int inputY=horizontalDirection(input);
			if(!AppTHQplay.touchHeld&&(inputX!=0||inputY!=0)) {
				AppTHQplay.pendingAction=inputX!=0?inputX:AppTHQplay.pendingAction;
				AppTHQplay.actionParam=inputY!=0&&(inputY>0||AppTHQplay.pointerX>0)?inputY:AppTHQplay.actionParam;
				AppTHQplay.pointerY=AppTHQplay.gestureId;
				AppTHQplay.pointerTicks=AppTHQplay.pointerX;
				int newRow=AppTHQplay.pointerX+inputY;
				if(inputY!=0&&newRow<4&&newRow>=0) {
					int oldCol=AppTHQplay.gestureId;
					int oldRow=AppTHQplay.pointerX;
					// keep the column that lies under the player on the new row
					int shift=wrapAngleDiff(oldCol,oldRow)+512-wrapAngleDiff(oldCol,oldRow+inputY);
					// The 512 added above rounds to the nearest column before >>10 floors. A raw
					// difference of 1536 becomes 2048, two columns; 1023 becomes 1535, one column.
					AppTHQplay.gestureId=(byte)(AppTHQplay.gestureId+(shift>>10));
					if(AppTHQplay.gestureId<0) {
						AppTHQplay.gestureId+=5;
					}
					if(AppTHQplay.gestureId>4) {
						AppTHQplay.gestureId-=5;
					}
					AppTHQplay.pointerX+=inputY;
					AppTHQplay.touchHeld=true;
					AppTHQplay.prevTarget=0;
					queueToggle(19,100);
					int dx=cellScreenX(oldCol,oldRow)-cellScreenX(AppTHQplay.gestureId,AppTHQplay.pointerX);
					if(dx<0) {
						AppTHQplay.pendingAction=1;
					}                    
					else if(dx>0) {
						AppTHQplay.pendingAction=-1;
					}

				} 
				if(inputX!=0) {
					int aheadLane=laneIndex(AppTHQplay.gestureId+inputX,AppTHQplay.pointerX,true);
					int currentLane=laneIndex(AppTHQplay.gestureId,AppTHQplay.pointerX,false);
					// A sideways step is taken only if the lane eight ticks ahead lies further
					// that way than the current one. Going from lane 4 to 0, or 0 to 4, fails this
					// test, so the player cannot step across the seam.
					if((inputX<0&&aheadLane<currentLane)||(inputX>0&&aheadLane>currentLane)) {
						AppTHQplay.gestureId=(byte)((AppTHQplay.gestureId+inputX)%5);
						if(AppTHQplay.gestureId<0) {
							AppTHQplay.gestureId=4;
						}
						AppTHQplay.touchHeld=true;
						AppTHQplay.prevTarget=0;
						queueToggle(19,100);
					} 
				} 
			} 
			if(AppTHQplay.touchHeld&&AppTHQplay.prevTarget<8) {
				AppTHQplay.prevTarget++;
				if(AppTHQplay.prevTarget==8) {
					AppTHQplay.pointerY=AppTHQplay.gestureId;
					AppTHQplay.pointerTicks=AppTHQplay.pointerX;
					AppTHQplay.touchHeld=false;
					if(AppTHQplay.pointerX==0) {
						AppTHQplay.actionParam=1;
					} 
				} 
			} 
			lane=laneIndex(AppTHQplay.gestureId,AppTHQplay.pointerX,false);
			boolean onTile=true;
			// The cell is the lane shifted back by the whole-column scroll, mod 5, five cells per
			// row.
			if(AppTHQplay.slotTypes!=null&&AppTHQplay.slotTypes[(lane+(AppTHQplay.slotTimers[AppTHQplay.pointerX]>>10))%5+AppTHQplay.pointerX*5]==0) {
				onTile=false;
			}
			int playerX=cellScreenX(AppTHQplay.gestureId,AppTHQplay.pointerX);
			int minX=AppTHQplay.gems-14-0;
			int maxX=AppTHQplay.gems+156-14;
			// Leaving the visible strip also counts as falling off.
			if(playerX<minX||playerX>maxX) {
				onTile=false;
			}
			// There is no fall while hopping or downPressed; the check waits for the landing.
			if(!onTile&&!AppTHQplay.downPressed&&!AppTHQplay.touchHeld) {
				AppTHQplay.actionQueued=true;
				AppTHQplay.slotCount=AppTHQplay.levelTime;
				setPendingText(AppTHQplay.strings[23]);
			} 
			int target=AppTHQplay.dragDeltaX;
			// This also catches a target the player's lane skipped over since the last still
			// frame, with lastMoveDir on the other side. It only applies while standing on the
			// target's row.
			if(!AppTHQplay.touchHeld&&!AppTHQplay.bonusChanged&&(lane==target||(lane==target+1&&AppTHQplay.lastMoveDir==target-1)||(lane==target-1&&AppTHQplay.lastMoveDir==target+1))&&AppTHQplay.pointerX==AppTHQplay.dragDeltaY) {
				if(AppTHQplay.hintIndex==0) {
					queueToggle(14,100);
				}
				if(!isSpecialText()) {
					int targetX=targetScreenX();
					int targetY=targetScreenY();
					if(AppTHQplay.hintIndex==0||AppTHQplay.levelPaused) {
						int party=AppTHQplay.levelPaused?AppTHQplay.softKeyHeight:AppTHQplay.layoutCenterX;
						int points;
						// Points by party are 0 → 60, 1 → 125 and any other → 165. Other
						// difficulties score 1 per catch.
						points=party==0?60:party==1?125:165;
						AppTHQplay.score+=points;
						Command.scheduleSeek(targetX,targetY,targetY-100,points);
					} else {
						AppTHQplay.score++;
					} 
					// The sparkle takes screen coordinates times 3072, so x 100 becomes 307200.
					Command.scheduleLoop(targetX*49152/16,targetY*49152/16);
				} 
				loadLevelRows(true);
			} else if(AppTHQplay.bonusChanged&&AppTHQplay.levelTime-AppTHQplay.scoreY>AppTHQplay.scoreX) {
				AppTHQplay.bonusChanged=false;
				AppTHQplay.scoreY=AppTHQplay.levelTime;
			}
			if(!AppTHQplay.touchHeld) {
				// lastMoveDir changes only while standing, so the skip test above compares against
				// the last still frame.
				AppTHQplay.lastMoveDir=lane;
			}
		}
	}

	public static final void loadLevelRows(boolean markChange) {
		if(isSpecialText()||AppTHQplay.showHints) {
			return;
		}
		advanceCells(true,true);
		// showHints is tested again after drawControls. Nothing is loaded while a bubble or
		// dialog is up.
		if(AppTHQplay.showHints) {
			return;
		}                    
		AppTHQplay.bonusChanged=false;
		// With no rows pending, the target is hidden for tilePalettes[0][0] ticks and a tip is shown.
		// The tip index is 142 plus tilePalettes[0][1]-1 plus a random 0..6, capped at 148. For
		// example, 2 and random 3 give text 146.
		if(AppTHQplay.dropSpeed==0) {
			AppTHQplay.bonusChanged=true;
			AppTHQplay.scoreX=AppTHQplay.tilePalettes[0][0];
			int random=Stopwatch.nextRandom();
			int tip=AppTHQplay.tilePalettes[0][1]-1+(random<0?-random:random)%7;
			int textIndex=142+(6<tip?6:tip);
			setPendingText(textIndex<0?null:AppTHQplay.strings[textIndex]);
			advanceCells(true,true);
		}
		// The old layout is kept so drawTile can fade the slotTypes that change.
		System.arraycopy(AppTHQplay.slotTypes,0,AppTHQplay.slotStates,0,20);
		int lane=laneIndex(AppTHQplay.gestureId,AppTHQplay.pointerX,false);
		for(int i=1;i<5;i++) {
			for(int j=0; j<5; j++) {
				// tilePalettes rows 1..4 fill board rows 0..3. In each, columns 0..4 are slotTypes, 5 the
				// speed, 6 the direction (0 means negative) and 7 the target lane.
				AppTHQplay.slotTypes[j+5*(i-1)]=AppTHQplay.tilePalettes[i][j];
				// never remove the tile the player is standing on
				if(j==AppTHQplay.gestureId&&i-1==AppTHQplay.pointerX&&AppTHQplay.slotTypes!=null&&AppTHQplay.slotTypes[(lane+(AppTHQplay.slotTimers[AppTHQplay.pointerX]>>10))%5+AppTHQplay.pointerX*5]==0) {
					AppTHQplay.slotTypes[j+5*(i-1)]=1;
				}
			}

			AppTHQplay.slotValues[i-1]=AppTHQplay.tilePalettes[i][5]*(AppTHQplay.tilePalettes[i][6]==0?-1:1);
			if(AppTHQplay.tilePalettes[i][7]>0) {
				// A target lane of 0 reads as no target, and the last row that has one wins.
				AppTHQplay.dragDeltaX=AppTHQplay.tilePalettes[i][7];
				AppTHQplay.dragDeltaY=(byte)(i-1);
				int random=Stopwatch.nextRandom();
				AppTHQplay.pointerState=(byte)((random<0?-random:random)%3);
			}
		}
		// Without markChange no change fade starts, as on level load.
		if(markChange) {
			AppTHQplay.scoreY=AppTHQplay.levelTime;
		}

	} 

	public static final void drawBoundaries() {
		drawBubbleRow(AppTHQplay.gems-0,AppTHQplay.gems-8);
		drawBubbleRow(AppTHQplay.gems+156+0,AppTHQplay.gems+156+8);
	}

	public static final void drawBoard(boolean showActors) {
		// For 10 ticks after a row change every tile is drawn, so appearing and vanishing slotTypes
		// can fade.
		boolean changing=AppTHQplay.levelTime-AppTHQplay.scoreY<10&&showActors;
		int lastColumn=AppTHQplay.inputEnabled?3:4;
		boolean drawAll=!showActors||changing;
		// Back rows and right columns are drawn first so nearer slotTypes overdraw them.
		for(int row=3; row>=0; row--) {
			setClipRect(graphics,AppTHQplay.gems-9,0,174,screenHeight);
			for(int col=lastColumn; col>=0; col--) {
				if(drawAll||AppTHQplay.slotTypes==null||AppTHQplay.slotTypes[(col+(AppTHQplay.slotTimers[row]>>10))%5+row*5]!=0) {
					drawTile(col,row,changing);
				} 
			}
		}
		setClipRect(graphics,0,0,screenWidth,screenHeight);
		drawBoundaries();
		int y=RectLayout.rect75Y+8+18*AppTHQplay.pointerX+4;
		int x=cellScreenX(AppTHQplay.gestureId,AppTHQplay.pointerX);
		int prevY=RectLayout.rect75Y+8+18*AppTHQplay.pointerTicks+4;
		int prevX=cellScreenX(AppTHQplay.pointerY,AppTHQplay.pointerTicks);
		// progress falls from 1024 at step 0 to 0 at step 8, 128 per step, sliding the drawing
		// from the previous cell to the current one.
		int progress=1024-(AppTHQplay.prevTarget<<7);
		int drawX=x-((x-prevX)*progress>>10);
		int baseY=y-((y-prevY)*progress>>10);
		int arc=progress;
		// arc peaks at 511 mid-hop. There the lift arc*arc*16>>18 comes to 15 px.
		if(progress>511) {
			arc=1023-arc;
		} 
		int drawY=baseY-(arc*arc*16>>18)+cos(((AppTHQplay.pointerX<<7)+(AppTHQplay.tickerWidth<=0&&!isPaused()?AppTHQplay.frameCounter*10:0))%511,2);
		for(int row=3; row>=0; row--) {
			if(showActors) {
				if(AppTHQplay.dragDeltaY==3-row&&!AppTHQplay.bonusChanged) {
					if(AppTHQplay.scoreText!=null) {
						if(!AppTHQplay.scoreText.equals(AppTHQplay.strings[24])) {
							drawFadingSprite(graphics,targetScreenX(),targetScreenY()-7,AppTHQplay.pointerState);
						}
					} else {
						drawFadingSprite(graphics,targetScreenX(),targetScreenY()-7,AppTHQplay.pointerState);
					} 
				} 
				if(AppTHQplay.pointerX==row) {
					if(!AppTHQplay.actionQueued) {
						graphics.setColor(9539970);
						// The shadow shrinks from 32 px wide on the ground to 16 at the top of a
						// hop, and stays a quarter as tall as it is wide.
						int size=16+(16*(512-arc)>>9);
						fillEllipse(graphics,0+drawX+14-(size>>1),drawY-(size>>3)+(2+(10*arc>>9)),size,size>>2);
					} 
					if(AppTHQplay.slotCount<0) {
						int frame;
						if(!AppTHQplay.touchHeld) {
							// Idle frames alternate every 8 frames from base 2 after a positive
							// vertical move, else from base 0.
							frame=(AppTHQplay.actionParam>0?2:0)+(AppTHQplay.tickerWidth<=0&&!isPaused()?AppTHQplay.frameCounter>>3:0)%2;
						} else {
							// Hop frames are 0 or 4 by facing, plus 7 or 5 by the last vertical
							// move. The first three steps use the frame before.
							frame=(AppTHQplay.pendingAction>0?0:4)+(AppTHQplay.actionParam>0?7:5);
							if(AppTHQplay.prevTarget<3) {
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
		int topY=RectLayout.rect75Y;
		int bottomY=RectLayout.rect75Y+8+72-4;
		int stepX=(startX-endX<<10)/4;
		int stepY=(topY-bottomY<<10)/4;
		int x=0;
		int y=0;
		int phase=(AppTHQplay.tickerWidth<=0&&!isPaused()?AppTHQplay.frameCounter*10:0);
		for(int i=4; i>=0; i--) {
			int step=4-i;
			// Bubbles grow from 10 px at the top to 18 at the bottom.
			int size=10+2*step;
			int lastX=x;
			int lastY=y;
			x=startX-(stepX*step>>10);
			y=topY-(stepY*step>>10)+cos(((step+1<<7)+phase)%511,2);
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
		int left=RectLayout.rect75X-9+40*col;
		int y=RectLayout.rect75Y+8+18*row+0;
		int x=left-(40*(AppTHQplay.slotTimers[row]&1023)>>10);
		int topColor=interpolateRgb(14275840,16512768,128);
		int sideColor=interpolateRgb(0,15394304,128);
		int minX=AppTHQplay.gems;
		int maxX=minX+156;
		int cell=(col+(AppTHQplay.slotTimers[row]>>10))%5;
		boolean toggled=changing&&AppTHQplay.slotStates!=null&&AppTHQplay.slotTypes[cell+row*5]!=AppTHQplay.slotStates[cell+row*5];
		if(changing&&!toggled&&AppTHQplay.slotTypes[cell+row*5]==0) {
			return;
		} 
		int fade=0;
		// Tiles within 36 px past either edge fade toward the background; 18 px past the left edge
		// gives 128. Toggled slotTypes fade by time instead: emptied ones fade out and new ones fade
		// in.
		if(x<minX||x>maxX-36||toggled) {
			if(toggled) {
				int amount=sin((AppTHQplay.levelTime-AppTHQplay.scoreY<<7)/10,255);
				fade=AppTHQplay.slotTypes[cell+row*5]==0?amount:255-amount;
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
		int drawY=y+(depth>>1)+cos(((row<<7)+(AppTHQplay.tickerWidth<=0&&!isPaused()?AppTHQplay.frameCounter*10:0))%511,2);
		graphics.fillRect(drawX,drawY,width,height);
		graphics.setColor(sideColor);
		// height+depth is always 14, so the side strip is 2 px tall.
		graphics.fillRect(drawX,drawY+height-1,width,(height+depth>>3)+1);
	}

	public static final void drawFall(Graphics graphics,int x,int y,int offset) {
		int elapsed=AppTHQplay.levelTime-AppTHQplay.slotCount;
		setClipRect(graphics,0,0,screenWidth,y+7+offset);
		// For 20 ticks the sprite drops up to 47 px under a clip at the water line y+7, with one
		// splash. After that it settles by up to 14 px.
		if(elapsed<20) {
			drawSprite(graphics,x,y-23+7+offset+sin((elapsed<<7)/20,47),AppTHQplay.pendingAction>0?1:0,true);
			if(!AppTHQplay.actionDone) {
				AppTHQplay.actionDone=true;
				Command.scheduleStop(x,y+7+offset,56);
				queueToggle(18,100);
			} 
		} else {
			elapsed-=20;
			int sinkY=y+47-(elapsed>20?14:sin((elapsed<<7)/20,14));
			// A fall near either board edge is drawn 22 px outside it.
			if(x>AppTHQplay.gems-16&&x<AppTHQplay.gems+16) {
				x=AppTHQplay.gems-22;
			} else if(x>AppTHQplay.gems+156-16&&x<AppTHQplay.gems+156+16) {
				x=AppTHQplay.gems+156+22;
			} 
			drawSprite(graphics,x,sinkY,2,false);
		} 
		setClipRect(graphics,0,0,screenWidth,screenHeight);
	}

	public static final void drawSprite(Graphics graphics,int x,int y,int frame,boolean altSheet) {
		drawIndicators(graphics,altSheet?188:174,x,y,frame,false);
	}

	public static final void drawFadingSprite(Graphics graphics,int x,int y,int frame) {
		int elapsed=AppTHQplay.levelTime-AppTHQplay.scoreY;
		// For 16 ticks after a row change the target is revealed from its bottom edge upward.
		if(elapsed<16) {
			int visible=sin(elapsed<<3,29);
			setClipRect(graphics,0,y+14-visible,screenWidth,visible);
			drawSprite(graphics,279,x,y,frame);
			setClipRect(graphics,0,0,screenWidth,screenHeight);
			return;
		}
		drawSprite(graphics,279,x,y,frame);
	}

	public static final void drawArrows() {
		int offset=computeTimeBar(false);
		drawPackedSprite(RectLayout.rect14,0,-offset,0,false);
		drawPackedSprite(RectLayout.rect163,1,offset,0,false);
		drawPackedSprite(RectLayout.rect115,0,0,-offset,true);
		drawPackedSprite(RectLayout.rect121,1,0,offset,true);
	}

	public static void resetRowOffsets() {
		// Only level 1 uses the four-column board, with all rows aligned.
		if(AppTHQplay.softKeyRightX==1) {
			AppTHQplay.inputEnabled=true;
			for(int i=0; i<4; i++) {
				AppTHQplay.slotTimers[i]=0;
			}
		}
	}

	public static final void loadMinigameThree() {
		String s="/minigame3-party";
		AppTHQplay.textBuffer.setLength(0);
		AppTHQplay.textBuffer.append(s);
		AppTHQplay.textBuffer.append(AppTHQplay.levelPaused?AppTHQplay.softKeyHeight+1:AppTHQplay.layoutCenterX+1);
		loadLevelPair(AppTHQplay.textBuffer.toString(),"/minigame3-levels",AppTHQplay.softKeyRightX,2);
		for(int i=8; i>=0; i--) {
			AppTHQplay.pieceX[i]=0;
			AppTHQplay.pieceY[i]=0;
			AppTHQplay.tileBytes[i]=0;
			AppTHQplay.pieceStates[i]=0;
			AppTHQplay.pieceTargetX[i]=-10000;
			AppTHQplay.pieceTargetY[i]=0;
			AppTHQplay.pieceTimers[i]=0;
			AppTHQplay.effectTypes[i]=0;
			AppTHQplay.effectFrames[i]=0;
			AppTHQplay.effectStates[i]=0;
		} 
		for(int i=1; i>=0; i--) {
			initPath(i);
			AppTHQplay.particleFrames[i]=0;
		} 
		AppTHQplay.particleCount=0;
		AppTHQplay.effectCount=0;
		AppTHQplay.pieceCount=0;
		AppTHQplay.fallSpeed=1;
		AppTHQplay.dropCount=80;
		AppTHQplay.upPressed=true;
		// Party 0 gets 10 throws and the others get 7.
		AppTHQplay.recordCount=AppTHQplay.levelPaused?(AppTHQplay.softKeyHeight==0?10:7):(AppTHQplay.layoutCenterX==0?10:7);
		AppTHQplay.recordIndex=AppTHQplay.recordCount;
		AppTHQplay.recordSize=AppTHQplay.textScroll;
		AppTHQplay.clearTimer=-10000;
		// An enemy is added only outside hintIndex 0 and bonus mode.
		if(AppTHQplay.hintIndex!=0&&!AppTHQplay.levelPaused) spawnEnemy();
		startPath();
		for(int i=1; i>=0; i--) {
			AppTHQplay.effectY[i]=AppTHQplay.textY;
			AppTHQplay.effectSpeedX[i]=AppTHQplay.textLines;
		} 
	}

	public static final void updateBalls() {
		for(int i=1; i>=0; i--) {
			if(AppTHQplay.particleFrames[i]>0) {
				// For 10 ticks after a throw the active ball rises up to 60 px from floorY+45.
				if(i==AppTHQplay.effectCount&&AppTHQplay.levelTime-AppTHQplay.clearTimer<10) {
					AppTHQplay.effectSpeedX[i]=RectLayout.rect78Y+45-sin((AppTHQplay.levelTime-AppTHQplay.clearTimer<<7)/10,60);
				} else if(AppTHQplay.effectSpeedY[i]<0) {
					int speed=AppTHQplay.pieceCount<0?-AppTHQplay.pieceCount:AppTHQplay.pieceCount;
					// Acceleration toward fallSpeed drops as speed nears 16384: it is 4096 at
					// rest and 2048 at speed 8192. Both balls share one pieceCount.
					AppTHQplay.pieceCount+=4096*(16384-speed)/16384*AppTHQplay.fallSpeed;
					AppTHQplay.effectY[i]+=AppTHQplay.pieceCount;
					if(AppTHQplay.effectY[i]>AppTHQplay.textLineHeight) {
						AppTHQplay.pieceCount=0;
						AppTHQplay.fallSpeed=-1;
					} else if(AppTHQplay.effectY[i]<AppTHQplay.textY) {
						AppTHQplay.pieceCount=0;
						AppTHQplay.fallSpeed=1;
					} 
					AppTHQplay.effectY[i]=clamp(AppTHQplay.effectY[i],AppTHQplay.textY,AppTHQplay.textLineHeight);
					AppTHQplay.particleCount=AppTHQplay.effectY[i];
					computeAngle(i);
				} else {
					int elapsed=AppTHQplay.levelTime-AppTHQplay.effectSpeedY[i];
					// x is packed in the high and y in the low 32 bits
					long position=pack(AppTHQplay.effectY[i],AppTHQplay.effectSpeedX[i]*49152/16);
					long velocity=fromPolar(256-AppTHQplay.effectX[i],81920);
					// The halves are added separately so a carry out of y never reaches x. y is
					// first scaled by 3072 (49152/16) so both halves move in the same units, then
					// scaled back.
					long moved=((long)((int)(position>>32)+(int)(velocity>>32))<<32)|(((int)position+(int)velocity)&0xffffffffL);
					AppTHQplay.effectY[i]=(int)(moved>>32);
					AppTHQplay.effectSpeedX[i]=(int)moved*16/49152;
					// progress runs 0..128 over textX ticks, and height is 45 minus an
					// arc of 66, floored at 0.
					int progress=(elapsed<<7)/AppTHQplay.textX;
					int height=45-sin(progress,66);
					AppTHQplay.particleFrames[i]=(byte)(0>height?0:height);
					AppTHQplay.particleTypes[i]=AppTHQplay.particleLife[i]==0?AppTHQplay.particleFrames[i]:(byte)(45-sin(progress,60));
					// Kind 0 balls also land on reaching landingY. A ball is cleared once its
					// height reaches 0.
					if(AppTHQplay.particleLife[i]==0&&AppTHQplay.effectSpeedX[i]<=RectLayout.rect75Y) {
						AppTHQplay.particleFrames[i]=0;
					} 
					if(AppTHQplay.particleFrames[i]<=0) {
						clearPath(i);
					} 
				} 
			} 
		} 
	} 


}
