package app;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

final class StatusParser {

    private String xml;
    private boolean inTitle = false,
            inItem = false,
            inBody = false;
    public static Vector titles,
            values,
            items;

    protected StatusParser(ScoreCanvas scoreCanvas) {
    }

    /**
     * The static vectors are replaced on every call, so earlier references to them no longer see
     * new results.
     */
    protected final void parse(String xmlInput) {
        System.gc();
        titles = new Vector();
        values = new Vector();
        items = new Vector();
        xml = new String(xmlInput);
        parseXml();
    }

    /**
     * The vectors and flags are cleared before each parse because the handler fills them through
     * the static accessors.
     */
    private synchronized void parseXml() {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // keep external entities unresolved where the parser supports it
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            SAXParser parser = factory.newSAXParser();

            titles.removeAllElements();
            values.removeAllElements();
            items.removeAllElements();

            inTitle = false;
            inItem = false;
            inBody = false;
            ScoreXmlHandler saxHandler = new ScoreXmlHandler(this);

            byte b[] = xml.getBytes();
            ByteArrayInputStream stream = new ByteArrayInputStream(b);
            InputSource source = new InputSource(stream);

            parser.parse(source, saxHandler);
            // On a parse failure this line is skipped, so the loading flag keeps its previous
            // value.
            ScoreCanvas.loading = false;
        } catch (Exception e) {
            System.out.println("Exception in characters Stautus parser " + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

    }

    static boolean isInTitle(StatusParser statusParser) {
        return statusParser.inTitle;
    }

    static void setInTitle(StatusParser statusParser, boolean paramBoolean) {
        statusParser.inTitle = paramBoolean;
    }

    static void setInItem(StatusParser statusParser, boolean paramBoolean) {
        statusParser.inItem = paramBoolean;
    }

    static void setInBody(StatusParser statusParser, boolean paramBoolean) {
        statusParser.inBody = paramBoolean;
    }

    static boolean isInItem(StatusParser statusParser) {
        return statusParser.inItem;
    }

    static boolean isInBody(StatusParser statusParser) {
        return statusParser.inBody;
    }
}
