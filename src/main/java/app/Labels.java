/*
 * Holds the shared small monospace fonts and the localized interface strings as static fields.
 * Creating an instance refills every string field by key from Localization.getText, so
 * Localization must be set up first, as InitTask does. Repeating the construction reloads all
 * strings.
 */
package app;

import javax.microedition.lcdui.Font;

import unnamed.Localization;

public final class Labels {
    /**
     * plainFont and regularFont use identical parameters, and so do boldFont and emphasisFont.
     */
    public final static Font plainFont = Font.getFont(Font.FACE_MONOSPACE,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public final static Font boldFont = Font.getFont(Font.FACE_MONOSPACE,
            Font.STYLE_BOLD, Font.SIZE_SMALL);
    public final static Font regularFont = Font.getFont(Font.FACE_MONOSPACE,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public final static Font emphasisFont = Font.getFont(Font.FACE_MONOSPACE,
            Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static String[] headingMenuLabels;
    public static String[] languageNames;
    public static String[] mainMenuLabels;
    public static String[] optionMenuLabels;
    public static String backLabel;
    public static String gameOptionLabel;
    public static String loseLabel;
    public static String loseMessage;
    public static String gameCompleteLabel;
    public static String winLabel;
    public static String targetLabel;
    public static String currentLabel;
    public static String totalLabel;
    public static String bonusLabel;
    public static String timeLabel;
    public static String levelLabel;
    public static String submitScoreLabel;
    public static String helpText;

    /**
     * Each call replaces the static arrays with new ones, so a reference kept to an earlier array
     * still holds the earlier strings.
     */
    public Labels() {
        headingMenuLabels = new String[4];
        headingMenuLabels[0] = Localization.getText("Heading Menu.Local_Scores");
        headingMenuLabels[1] = Localization.getText("Heading Menu.Today_Top_Scores");
        headingMenuLabels[2] = Localization.getText("Heading Menu.Month_Top_Scores");
        headingMenuLabels[3] = Localization.getText("Heading Menu.Year_Top_Scores");

        Localization.getText("Heading Menu.Name");
        Localization.getText("Heading Menu.Score");
        Localization.getText("Heading Menu.Country");
        // Index order is fixed here: 0 English, 1 French, 2 German, 3 Portuguese, 4 Russian, 5
        // Spanish.
        languageNames = new String[6];
        languageNames[0] = Localization.getText("Language.English");
        languageNames[1] = Localization.getText("Language.French");
        languageNames[2] = Localization.getText("Language.German");
        languageNames[3] = Localization.getText("Language.Portuguese");
        languageNames[4] = Localization.getText("Language.Russian");
        languageNames[5] = Localization.getText("Language.Spanish");
        // Entries 0 to 5 run Play, Score, More Apps, Remove Ads, Option, Exit.
        mainMenuLabels = new String[6];
        mainMenuLabels[0] = Localization.getText("Main Menu.Play");
        mainMenuLabels[1] = Localization.getText("Main Menu.Score");
        mainMenuLabels[2] = Localization.getText("Main Menu.More_Apps");
        mainMenuLabels[3] = Localization.getText("Main Menu.Remove_Ads");
        mainMenuLabels[4] = Localization.getText("Main Menu.Option");
        mainMenuLabels[5] = Localization.getText("Main Menu.Exit");
        // Entries are Language, About and Help, in that index order.
        optionMenuLabels = new String[3];
        optionMenuLabels[0] = Localization.getText("Option Menu.Language");
        optionMenuLabels[1] = Localization.getText("Option Menu.About");
        optionMenuLabels[2] = Localization.getText("Option Menu.Help");
        backLabel = Localization.getText("Game Menu.Back");
        totalLabel = Localization.getText("Game Menu.Total");
        bonusLabel = Localization.getText("Game Menu.Bonus");
        Localization.getText("Game Menu.Ok");
        gameOptionLabel = Localization.getText("Game Menu.Option");
        loseMessage = Localization.getText("Alert.Lose_Msg");
        loseLabel = Localization.getText("Alert.Lose");
        gameCompleteLabel = Localization.getText("Alert.Game_Complete");
        winLabel = Localization.getText("Alert.Win");
        targetLabel = Localization.getText("Game Menu.Target");
        currentLabel = Localization.getText("Game Menu.Current");
        timeLabel = Localization.getText("Game Menu.Time");
        levelLabel = Localization.getText("Game Menu.Level");
        submitScoreLabel = Localization.getText("Alert.Submit_Score");

        // Wraps the localized help entry in fixed literal runs of '>' and spaces, one run before
        // it and several after it.
        helpText = " >    >    "
                + Localization.getText("help")
                + ">    "
                + ">    "
                + ">    "
                + ">    "
                + ">      ";
    }
}
