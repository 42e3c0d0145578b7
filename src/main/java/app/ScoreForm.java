/*
 * Form that asks for a player's name for a given score. On Submit it saves the name and score to
 * the local score store, starts a background submission, and returns to the main menu without
 * waiting. showForm rebuilds the fields and commands on each call, and commandAction handles
 * Submit, Cancel and a dismissed error alert. submitScore builds a URL with the percent-encoded
 * name and calls sendRequest, which returns the whole response body, or "Nodata" on any failure.
 */
package app;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ScoreForm extends Form implements CommandListener {

	private TextField nameField;
	private TextField scoreField;
	private Command submitCommand;
	private Command cancelCommand;
	private GameCanvas game;
	private int score = 0;

	ScoreForm(GameCanvas game) {
		super("Score Submition Form");
		this.game = game;
	}

	public final void showForm(int score) {
		// create form to ask for user name
		this.score = score;
		try {
			// Removing old items and commands first keeps repeated showForm calls from piling up
			// duplicate fields and commands.
			this.deleteAll();
			if (submitCommand != null) {
				this.removeCommand(submitCommand);
			}
			if (cancelCommand != null) {
				this.removeCommand(cancelCommand);
			}
			this.deleteAll();
		} catch (Exception e) {
			System.out.println("In setForm: " + e);
		}
		// create a form that has an input for name and hisscore

		nameField = new TextField("Enter your name:", "", 8, TextField.ANY);
		// Both fields allow at most 8 characters. The score field is read-only and shows the value
		// passed to showForm.
		scoreField = new TextField("Your score:", score + "", 8,
				TextField.UNEDITABLE);

		submitCommand = new Command("Submit", Command.OK, 5);
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);

		append(nameField);
		append(scoreField);

		this.addCommand(submitCommand);
		this.addCommand(cancelCommand);
		setCommandListener(this);

		game.owner.owner.splash.midlet.show(this);

	}

	public final void commandAction(Command c, Displayable d) {

		// A name needs at least two characters after trimming. A shorter name shows an error alert
		// and stays on the form.
		if (c == submitCommand) {
			// get the name
			if (nameField.getString().trim().length() > 1) {

				// save score and proceed submission
				game.owner.owner.scoreStore.saveScore(nameField.getString().trim(),
						score);
				try {
					// The upload runs on its own thread, so the main menu is shown straight away
					// whatever the network does.
					new Thread(new ScoreSubmitTask(this)).start();
				} catch (Exception e) {
					System.out.println("Tinvokeapp: Exception Found = " + e);
				}

				game.owner.owner.showMainMenu();
			} else {
				String msg = "Please enter your name";
				String title = "Error";
				try {
					Alert alert = new Alert(title, msg, null, AlertType.ERROR);
					// The alert stays up until the user dismisses it. A DISMISS_COMMAND reaching
					// commandAction brings the form back.
					alert.setTimeout(Alert.FOREVER);
					alert.addCommand(Alert.DISMISS_COMMAND);
					game.owner.owner.splash.midlet.show(alert);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (c == cancelCommand) {

			// back to main screen
			game.owner.owner.showMainMenu();
			return;
		} else 
			if (c == Alert.DISMISS_COMMAND) {
			game.owner.owner.splash.midlet.show(this);
		} 
	}

	/**
	 * Every failure, whether opening the connection, opening the stream, or any exception while
	 * reading, returns the string "Nodata" instead of throwing.
	 */
	static String sendRequest(String url) {
		try {
			System.out.println(" Score submit Url() =  " + url);
			StringBuffer buff = new StringBuffer();
			HttpConnection conn = null;
			InputStream dis = null;
			try {
				conn = (HttpConnection) Connector.open(url);
			} catch (Exception e) {
				return "Nodata";
			}
			try {
				dis = conn.openInputStream();
			} catch (IOException ioe) {
				if (conn != null) {
					conn.close();
				}
				return "Nodata";
			}
			int ch;
			// When the server gives a length, exactly that many bytes are attempted, skipping
			// appends past end of stream; otherwise reading runs until -1. Each byte becomes one
			// char.
			long len = conn.getLength();
			if (len != -1) {
				for (int i = 0; i < len; i++)
					if ((ch = dis.read()) != -1)
						buff.append((char) ch);
			} else {
				while ((ch = dis.read()) != -1) {
					dis.available();
					buff.append((char) ch);
				}
			}
			dis.close();
			conn.close();
			System.out.println("Successs ====== " + buff.toString());
			return buff.toString();
		} catch (ConnectionNotFoundException e) {
			return "Nodata";
		} catch (SecurityException e) {
			return "Nodata";
		} catch (IOException e) {
			return "Nodata";
		} catch (Exception e) {
			return "Nodata";
		}
	}

	// percent-encodes a value for use in a URL query
	private static String encodeParam(String value) {
		// Text is encoded as UTF-8 bytes, falling back to the platform default. Letters, digits
		// and - _ . * are kept; every other byte becomes %XX in upper-case hex, so a space gives
		// %20 and & gives %26.
		byte[] bytes;
		try {
			bytes = value.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			bytes = value.getBytes();
		}
		String hex = "0123456789ABCDEF";
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Java bytes are signed, so the mask maps them to 0..255. For example, -61 becomes 195
			// (0xC3) and is written as "%C3".
			int ch = bytes[i] & 0xFF;
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')
					|| (ch >= '0' && ch <= '9') || ch == '-' || ch == '_'
					|| ch == '.' || ch == '*') {
				out.append((char) ch);
			} else {
				out.append('%').append(hex.charAt(ch >> 4))
						.append(hex.charAt(ch & 0x0F));
			}
		}
		return out.toString();
	}

	static void submitScore(ScoreForm form) {
		// The name is trimmed the same way as when it was saved locally, and the score is the one
		// given to showForm.
		String URL = "http://scores.example/misc/SubScore.aspx?name="
				+ encodeParam(form.nameField.getString().trim()) + "&score=" + form.score
				+ "&Pid=" + "322";
		sendRequest(URL);
	}
}
