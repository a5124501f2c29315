package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen recommending other titles.
 *
 * <p>Displays a banner image and a progress arrow for the highlighted entry;
 * its download URL is read from the application properties
 * ("Tj0Url", "Tj1Url", ...) and opened with {@link MainCanvas#openUrl}.</p>
 */
public final class RecommendScreen {

	/** Owner canvas, used for drawing text and opening URLs. */
	private MainCanvas canvas;
	private Image[] bannerImages;
	private Image[] arrowImages;
	/** Index of the currently highlighted recommendation entry. */
	private byte selected;
	/** Frame counter driving the auto-advance animation (0-40). */
	private byte animTick;
	private String[] titles = new String[]
	{
		"风流侠义  穿越轮回  人魔绝恋 步步惊心"
	};

	public RecommendScreen(MainCanvas aCanvas) {
		canvas = aCanvas;
	}

	/**
	 * Both arrays are loaded together, so the banner check guards both.
	 */
	public final void loadImages() {
		if (bannerImages == null) {
			bannerImages = ImageLoader.loadArray("/tuijian/0", 1);
			arrowImages = ImageLoader.loadArray("/tuijian/1", 2);
		}

	}

	public final void releaseImages() {
		if (bannerImages != null) {
			for (byte i = 0; i < bannerImages.length; i++) {
				bannerImages[i] = null;
			}
			bannerImages = null;
			for (byte i = 0; i < arrowImages.length; i++) {
				arrowImages[i] = null;
			}
			arrowImages = null;
			ImageLoader.release();
		}
	}

	public final void resetSelection() {
		selected = 0;
		animTick = 0;
	}

	/** Poll keys: nav between entries, open the highlighted URL or exit. */
	public final void handleKeys() {
		if (KeyState.isPressed(16400)) {
			if (selected > 0) {
				selected--;
				animTick = 0;
			}

		} else {
			if (KeyState.isPressed(32832)) {
				if (selected < titles.length - 1) {
					selected++;
					animTick = 0;
				}

			} else {
				if (KeyState.isPressed(65536)) {
					// The property key is built from the index, e.g. "Tj0Url" for entry 0.
					canvas.openUrl(canvas.midlet.getAppProperty(new StringBuffer().append("Tj").append(selected).append("Url").toString()));
				} else if (KeyState.isPressed(131072)) {
					canvas.exitGame();
				}

			}

		}

	}

	/** Auto-advance the highlighted entry after 40 frames. */
	public final void advanceAnimation() {
		// animTick runs from 0 to 40 inclusive, so one cycle lasts 41 calls. selected wraps modulo
		// the title count, which means a single title always stays at 0.
		if (animTick < 40) {
			animTick++;
		} else {
			animTick = 0;
			selected++;
			selected = (byte) ((selected + titles.length) % titles.length);
		}

	}

	public final void render(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 640, 360);
		int bannerHeight = bannerImages[selected].getHeight();
		int arrowWidth = arrowImages[0].getWidth();
		int arrowHeight = arrowImages[0].getHeight();
		drawMenuItems(g, selected, 5, 10, 11, 11, 4);
		// Anchor 17 is TOP | HCENTER, which centers the banner on the 640-pixel width.
		g.drawImage(bannerImages[selected], 320, 5, 17);
		g.drawImage(arrowImages[0], 320, 5 + bannerHeight + 10 + (arrowHeight >> 1), 3);
		// The arrow slides one arrow width across over the cycle. With a width of 100 and tick 20,
		// x is 270 + 50 = 320.
		g.drawImage(arrowImages[1], ((640 - arrowWidth) >> 1) + ((arrowWidth * animTick) / 40), 5 + bannerHeight + 10 + (arrowHeight >> 1), 3);
		canvas.drawText(titles[selected], 10, 5 + bannerHeight + 10 + arrowHeight + 10, 620, 0, 0x00FFFFFF);
		MainCanvas.drawButton("立即下载", 3, 357, 36, 6362880, 15597476);
		MainCanvas.drawButton("退出游戏", 637, 357, 40, 6362880, 15597476);
	}

	/**
	 * Draws one box per title, stacked every _height + space pixels (15 with the values used). The
	 * selected box is filled red.
	 */
	private void drawMenuItems(Graphics g, byte nSelect, int x, int y, int _width, int _height, int space) {
		for (byte i = 0; i < titles.length; i++) {
			g.setColor(15597476);
			g.fillRect(x, y + ((_height + space) * i), _width, _height);
			g.setColor(0);
			g.fillRect(x + 1, y + ((_height + space) * i) + 1, _width - 2, _height - 2);
			if (nSelect == i) {
				g.setColor(0x00ff0000);
			} else {
				g.setColor(15597476);
			}
			g.fillRect(x + 2, y +
				((_height + space) * i) + 2, _width - 4, _height - 4);
		}
	}
}
