/*
 * Loads SQL statements from an XML asset and runs them through executeScripts. runScripts opens
 * the asset and parses it under SAX with a StatementHandler. It then moves the resulting
 * id-to-statement map into a StatementCollection and, once the stream is closed, passes that map
 * to the subclass's query and execute methods.
 */
package com.cyvotia.app354688.database;

import android.content.Context;

import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.error.FeedException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Helper for ScriptExecutors that want to execute scripts specified in an XML
 * file in the app's assets.
 * 
 */
public abstract class AssetScriptRunner extends ScriptExecutor {
  
  /**
   * Path of the XML file within the app's assets, opened afresh on each runScripts call.
   */
  private String assetPath;

  public AssetScriptRunner(final String assetPath) {
    this.assetPath = assetPath;
  }

  /**
   * Returns how many statements executeScripts counted as run; any failure while opening or
   * parsing is rethrown as a FeedException before anything executes.
   */
  public final int runScripts(final Context context) throws FeedException {
    InputStream inputStream = null;
    final StatementCollection collection;
    try {
      inputStream = context.getAssets().open(this.assetPath);
     
      final StatementHandler statementHandler = new StatementHandler();
      final SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
      final XMLReader reader = parser.getXMLReader();
      // StatementHandler matches localName, which SAX fills only with namespace processing on.
      reader.setFeature("http://xml.org/sax/features/namespaces", true);
      try {
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (final SAXException e) {
        // the parser does not offer these features
      }
      reader.setContentHandler(statementHandler);
      reader.parse(new InputSource(inputStream));
      // The collection is only assigned after a complete parse, so a failed parse never reaches
      // execution.
      collection = new StatementCollection();
      collection.setStatements(statementHandler.getStatements()); 
    } catch (final Exception e) {
      throw new FeedException(e);
    } finally {
      // A close failure is reported rather than thrown, so it neither hides a parse error nor
      // stops a successful parse from running.
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (final IOException e) {
          ErrorReporter.report(e);
        }
      }
    }
    // This runs outside the try, so an exception from a dependency query is not wrapped in
    // FeedException.
    return executeScripts(collection.getStatements());
  }

  


}
