/*
 * Full-screen canvas that draws a three-column Name/Score/Country table. In mode 0 the rows come
 * from the local ScoreStore arrays; in modes 1 to 3 they come from StatusParser's vectors, filled
 * from an online query sorted by day, month or year. The left soft key or a tap on the left bar
 * opens a menu painted by root.transition. Choosing an entry calls requestScores, which sets the
 * static loading flag and starts a ScoreFetchTask thread. handleResponse passes a reply starting
 * with "<Root>" to the parser, or falls back to mode 0 with an alert. While loading is set, keys
 * do nothing and paint shows a ten-frame animation instead of the table.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ScoreCanvas extends Canvas {

	private MainMenuCanvas root;
	private ScoreClient client;
	private StatusParser scoreList;

	/**
	 * Selects the data source (0 local, 1 to 3 online) and also indexes Labels.headingMenuLabels
	 * for the caption bar.
	 */
	int mode = 0;
	private int frameIndex = 0;
	/**
	 * Static and shared with other code. requestScores sets it for modes 1 to 3, and
	 * handleResponse clears it only on a reply that does not start with "<Root>".
	 */
	public static boolean loading = false;
	private boolean menuOpen = false;
	private Timer ticker;

	private int tickCount = 0;

	public ScoreCanvas(MainMenuCanvas root) {
		this.root = root;
		this.setFullScreenMode(true);
		this.client = new ScoreClient();
		this.scoreList = new StatusParser(this);
	}

	public final void paint(Graphics g) {
		try {
			g.setFont(Labels.plainFont);
			int BG_COLOR = 0x666666;
			g.setColor(BG_COLOR);
			g.fillRect(0, 0, getWidth(), getHeight());
			if (Assets.mainBackground != null) {
				g.drawImage(Assets.mainBackground, getWidth() / 2,
						getHeight() / 2,
						Graphics.VCENTER | Graphics.HCENTER);
			}
			if (Assets.transition != null) {
				g.drawImage(Assets.transition, getWidth() / 2,
						getHeight() / 2,
						Graphics.VCENTER | Graphics.HCENTER);
				g.drawImage(Assets.transition, getWidth() / 2,
						getHeight() / 2,
						Graphics.VCENTER | Graphics.HCENTER);
			}

			int x, y;
			// Row height is the font height plus 2 pixels, and the table starts two rows down. w
			// splits the width, less a 2-pixel margin on each side, into three columns. For
			// example, a 240-pixel screen gives w = 78 and column lines at x = 2, 80, 158 and 236.
			int height = Labels.plainFont.getHeight() + 2;
			y = height * 2;
			int w = (getWidth() - 4) / 3;
			g.setColor(0x00CCFF);
			if (!loading) {
				// The number of data rows. The header row is added on top, so the table spans len
				// + 1 rows.
				int len = (mode == 0) ? ScoreStore.scores.length
						: StatusParser.names.size();

				// Draw each row of the table
				for (int i = 0; i <= len + 1; i++) {
					// The loop draws len + 2 horizontal lines: one above the header and one below
					// each of the len + 1 rows. With len = 10, lines run from y to y + 11 *
					// height.
					x = i * height;
					g.drawLine(2, y + x, 2 + 3 * w, y + x);/*
															 * Row lines
															 */
				}

				// Draw each col of the table
				for (int i = 0; i <= 3; i++) {
					x = i * w;
					// The bottom end height * (len + 3) equals y + (len + 1) * height, so the
					// vertical lines stop exactly on the last row line.
					g.drawLine(2 + x, y, 2 + x, height * (len + 3));
				}

				try {
					String caption = "";
					g.setFont(Labels.plainFont);
					// The caption follows mode, so the bar names the table currently shown. An
					// empty caption skips the bar.
					caption = Labels.headingMenuLabels[mode];
					if (caption.length() > 0) {
						g.setFont(Labels.boldFont);
						g.setColor(0xD6973E);
						g.fillRect(0, 0, getWidth(),
								Labels.emphasisFont.getHeight() + 2);
						g.setColor(255, 255, 255);
						g.setFont(Labels.emphasisFont);
						// paint the menu bar
						g.setColor(0xFFFFFF);
						g.drawString(caption, getWidth() / 2
								- Labels.emphasisFont.stringWidth(caption) / 2, 0,
								Graphics.LEFT | Graphics.TOP);
						// putting font back to plain
						g.setFont(Labels.plainFont);
					}
					g.setColor(0x333333);

					// Row 0 is the header, and row i shows entry i - 1.
					for (int i = 0; i <= len; i++) {
						x = i * height;
						if (i == 0) {
							g.drawString("Name", 2 + w / 2, y + x + 1,
									Graphics.HCENTER | Graphics.TOP);
							g.drawString("Score", w + 2 + w / 2, y + x + 1,
									Graphics.HCENTER | Graphics.TOP);
							g.drawString("Country", (w << 1) + 2 + w / 2,
									y + x + 1, Graphics.HCENTER | Graphics.TOP);
						} else {
							if (mode == 0) {
								if (ScoreStore.scores != null
										&& ScoreStore.names != null
										&& ScoreStore.names[i - 1] != null) {
									g.drawString(ScoreStore.names[i - 1], 2
											+ w / 2, y + x + 1,
											Graphics.HCENTER | Graphics.TOP);
									g.drawString(ScoreStore.scores[i - 1] + "",
											w + 2 + w / 2, y + x + 1,
											Graphics.HCENTER | Graphics.TOP);
									// Local records store only a name and a score, so the country
									// column is filled with "N/A".
									g.drawString("N/A", (w << 1) + 2 + w / 2,
											y + x + 1, Graphics.HCENTER
													| Graphics.TOP);
								}
							} else {
								// This per-row catch means a missing or null vector element only
								// skips that row's text, while later rows still draw.
								try {
									if (StatusParser.names != null
											&& StatusParser.scores != null
											&& StatusParser.countries != null) {
										g.drawString(StatusParser.names
												.elementAt(i - 1).toString(), 2 + w / 2, y
												+ x + 1, Graphics.HCENTER
												| Graphics.TOP);
										g.drawString(StatusParser.scores
												.elementAt(i - 1).toString(), w + 2
												+ w / 2, y + x + 1,
												Graphics.HCENTER | Graphics.TOP);
										g.drawString(StatusParser.countries
												.elementAt(i - 1).toString(),
												(w << 1) + 2 + w / 2, y + x + 1,
												Graphics.HCENTER | Graphics.TOP);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The open menu is painted on top of the table, over a centred transition image.
			if (menuOpen) {
				g.drawImage(Assets.transition, getWidth() / 2,
						getHeight() / 2,
						Graphics.VCENTER | Graphics.HCENTER);
				root.transition.paint(g);
			}
			// The clip is reset so the loading overlay and soft-key bars below cover the whole
			// canvas, whatever clip earlier drawing left behind.
			g.setClip(0, 0, this.getWidth(), this.getHeight());
			// draw loading
			if (loading) {
				// frameIndex is wrapped before use, so it stays within 0 to 9. It advances one
				// frame per paint, so the animation speed follows the repaint rate.
				if (frameIndex > 9) {
					frameIndex = 0;
				}
				g.drawImage(Assets.transition, getWidth() / 2,
						getHeight() / 2,
						Graphics.VCENTER | Graphics.HCENTER);
				g.drawImage(Assets.animationFrames[frameIndex], getWidth() / 2,
						getHeight() / 2,
						Graphics.VCENTER | Graphics.HCENTER);
				frameIndex++;
			}

			g.setColor(0x000000);
			// The left soft-key label is hidden while the menu is open, because drawStatusBar
			// skips labels of one character or fewer.
			if (!menuOpen) {
				drawStatusBar(g, Labels.gameOptionLabel, Labels.backLabel);
			} else {
				drawStatusBar(g, "", Labels.backLabel);
			}
			g.setFont(Labels.plainFont);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawStatusBar(Graphics g, String soft1, String soft2) {
		// A label counts as present only if it is longer than one character. Both bars are
		// anchored at the horizontal centre: the left one by its bottom-right corner, the right
		// one by its bottom-left. Each label is centred on half the bar's width and vertically in
		// the bar.
		if (soft1.length() > 1 || soft2.length() > 1) {
			int BAR_COLOR = 0xD6973E;
			g.setColor(BAR_COLOR);
			g.setColor(0xFFFFFF);
			g.setFont(Labels.boldFont);
			if (soft1.length() > 1) {
				g.drawImage(Assets.softKeyBar, getWidth() / 2, getHeight(),
						Graphics.BOTTOM | Graphics.RIGHT);
				g.drawString(
						soft1,
						(Assets.softKeyBar.getWidth() / 2)
								- (Labels.boldFont.stringWidth(soft1) / 2),
						getHeight()
								- ((Assets.softKeyBar.getHeight() / 2) + (Labels.boldFont
										.getHeight() / 2)), Graphics.LEFT
								| Graphics.TOP);
			}
			if (soft2.length() > 1) {
				g.drawImage(Assets.softKeyBar, getWidth() / 2, getHeight(),
						Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(
						soft2,
						getWidth()
								/ 2
								+ ((Assets.softKeyBar.getWidth() / 2) - (Labels.boldFont
										.stringWidth(soft2) / 2)),
						getHeight()
								- ((Assets.softKeyBar.getHeight() / 2) + (Labels.boldFont
										.getHeight() / 2)), Graphics.LEFT
								| Graphics.TOP);
			}
			g.setFont(Labels.plainFont);
		}

	}

	// request for scores
	private void requestScores(int index) {
		// Builds the date as year-month-day with no zero padding. Calendar.MONTH is 0-based, hence
		// the + 1; month index 2 becomes 3.
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		System.out.println("Date: " + calendar.getTime());
		long dd = calendar.get(java.util.Calendar.DATE);
		long mm = calendar.get(java.util.Calendar.MONTH) + 1;
		long yy = calendar.get(java.util.Calendar.YEAR);
		String date = yy + "-" + mm + "-" + dd;
		System.out.println("dd: " + dd + " mm: " + mm + " yy: " + yy);
		// Index 0 returns to the local table without any network call. Indexes 1, 2 and 3 request
		// the top 10 by day, month and year. Any other index changes nothing.
		if (index == 0) {
			loading = false;
			this.mode = index;
			menuOpen = false;
		} else if (index == 1) {
			this.mode = index;
			loading = true;
			String URL = "http://scores.example/misc/getscore.aspx?date="
					+ date
					+ "&Pid="
					+ "322"
					+ "&sort=day"
					+ "&totalRec=" + 10;
			System.out.println("URL: " + URL);
			startRequest(URL);
		} else if (index == 2) {
			this.mode = index;
			loading = true;
			String URL = "http://scores.example/misc/getscore.aspx?date="
					+ date
					+ "&Pid="
					+ "322"
					+ "&sort=month"
					+ "&totalRec=" + 10;
			System.out.println("URL: " + URL);
			startRequest(URL);
		} else if (index == 3) {
			this.mode = index;
			loading = true;
			String URL = "http://scores.example/misc/getscore.aspx?date="
					+ date
					+ "&Pid="
					+ "322"
					+ "&sort=year"
					+ "&totalRec=" + 10;
			System.out.println("URL: " + URL);
			startRequest(URL);
		}

	}

	/**
	 * The fetch runs on its own thread, so the blocking HTTP call does not hold up the event
	 * thread that called requestScores.
	 */
	private void startRequest(String request) {
		try {
			new Thread(new ScoreFetchTask(this, request)).start();

		} catch (Exception e) {
			System.out.println("Tinvokeapp: Exception Found = " + e);
		}
	}

	/**
	 * A press only moves the menu's state; the selection is acted on in pointerReleased.
	 */
	protected final void pointerPressed(int x, int y) {
		if (menuOpen) {
			root.transition.pointerPressed(x, y);
		}
		repaint();
	}

	protected final void pointerReleased(int x, int y) {

		// A tap inside the soft-key bar height is mapped to a key: the left half sends -6 and the
		// right half sends -7. The comparisons are strict, so x = 0 and x = width/2 match neither
		// half. Any other release while the menu is open and nothing is loading selects the
		// current menu entry.
		if (x > 0 && x < getWidth() / 2 && y > getHeight()
				- Assets.softKeyBar.getHeight() && y < getHeight()) {
			keyPressed(-6);
		} else if (x > getWidth() / 2 && x < getWidth() && y > getHeight()
				- Assets.softKeyBar.getHeight() && y < getHeight()) {
			keyPressed(-7);
		}

		else if (menuOpen && !loading) {
			requestScores(root.transition.selected);
		}

		repaint();
	}

	public final void keyPressed(int keyCode) {
		if (!loading) {
			switch (keyCode) {
			// This key closes an open menu; otherwise it resets to the local table, stops the
			// timer and returns to the main menu.
			case -7:
				if (!menuOpen) {
					mode = 0;
					stopTimer();
					root.showMainMenu();
				} else if (menuOpen) {
					menuOpen = false;
				}
				break;
			case -6:
				if (!menuOpen) {
					root.transition.start(Labels.headingMenuLabels,
							Assets.menuBarAlt, Assets.menuBar, 0, getWidth(),
							0, getHeight());
					menuOpen = true;
				} else if (menuOpen) {
					requestScores(root.transition.selected);
				}
				break;

			case -5:
			// The '5' key is handled the same as the select key.
			case KEY_NUM5:
				if (menuOpen) {
					requestScores(root.transition.selected);
				}
				break;
			}
		}
		repaint();
	}

	public final void startTimer() {
		// The null check stops repeated calls from stacking timers. The first tick comes after 100
		// ms, then one every 1000 ms.
		if (ticker == null) {
			ticker = new Timer();
			ticker.schedule(new ClockTask(this, this), 100, 1000);
		}
	}

	/**
	 * Leaves the screen as its Back key does: local table, timer stopped.
	 */
	public final void prepare() {
		mode = 0;
		stopTimer();
	}

	public final void stopTimer() {
		// A cancelled java.util.Timer cannot schedule again, so the field is cleared to let
		// startTimer create a fresh one.
		if (ticker != null) {
			ticker.cancel();
			ticker = null;
		}
	}

	public final void onTick() {
		tickCount++;
		repaint();
	}

	/**
	 * Static and given the canvas explicitly. It blocks on client.fetch. menuOpen is cleared
	 * whichever branch is taken, so the menu closes after every reply.
	 */
	static void handleResponse(ScoreCanvas canvas, String url) {
		String responseString = canvas.client.fetch(url.trim());
		System.out.println("Score Response: " + responseString);
		if (responseString.startsWith("<Root>")) {
			canvas.scoreList.parse(responseString);
		} else {
			canvas.mode = 0;
			loading = false;
			String msg = "No record found. Please try again later";
			String title = "";
			try {
				Alert alert = new Alert(title, msg, null, AlertType.ERROR);
				alert.setTimeout(2000);
				canvas.root.splash.midlet.show(alert);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		canvas.menuOpen = false;
	}
}
