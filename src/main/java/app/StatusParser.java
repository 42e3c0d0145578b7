/*
 * Parses score-table XML with a SAX handler into three static parallel lists of names, scores and
 * countries. parse creates fresh lists and copies the input. parseXml then clears the flags and
 * lists and runs ScoreXmlHandler over the bytes. If parsing finishes without an exception, it
 * clears ScoreCanvas.loading. The three flags are read and set through the static accessors below.
 */
package app;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

final class StatusParser {

    private String xml;
    private boolean inName = false,
            inScore = false,
            inCountry = false;
    public static Vector names,
            scores,
            countries;

    protected StatusParser(ScoreCanvas scoreCanvas) {
    }

    protected final void parse(String xmlInput) {
        System.gc();
        names = new Vector();
        scores = new Vector();
        countries = new Vector();
        xml = new String(xmlInput);
        parseXml();
    }

    /**
     * Synchronized on the instance, so two calls on one parser run one at a time; the lists,
     * though, are static and shared by all instances.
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

            names.removeAllElements();
            scores.removeAllElements();
            countries.removeAllElements();

            inName = false;
            inScore = false;
            inCountry = false;
            ScoreXmlHandler saxHandler = new ScoreXmlHandler(this);

            // The string is encoded with the platform's default charset before parsing.
            byte b[] = xml.getBytes();
            ByteArrayInputStream stream = new ByteArrayInputStream(b);
            InputSource source = new InputSource(stream);

            parser.parse(source, saxHandler);
            // Reached only when parse returns normally; any exception leaves loading as it was.
            ScoreCanvas.loading = false;
        } catch (Exception e) {
            System.out.println("Exception in characters Stautus parser " + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * These static accessors take the parser as an argument, so another class can read and set its
     * private flags.
     */
    static boolean isInName(StatusParser statusParser) {
        return statusParser.inName;
    }

    static void setInName(StatusParser statusParser, boolean value) {
        statusParser.inName = value;
    }

    static void setInScore(StatusParser statusParser, boolean value) {
        statusParser.inScore = value;
    }

    static void setInCountry(StatusParser statusParser, boolean value) {
        statusParser.inCountry = value;
    }

    static boolean isInScore(StatusParser statusParser) {
        return statusParser.inScore;
    }

    static boolean isInCountry(StatusParser statusParser) {
        return statusParser.inCountry;
    }
}
