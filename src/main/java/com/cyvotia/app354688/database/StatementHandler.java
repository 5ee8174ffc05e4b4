/*
 * SAX handler that turns each statement element of the script XML into a ScriptStatement, copying
 * its attributes and gathering its text as SQL content. Statements go into a map keyed by id in
 * document order, which runScripts then hands to executeScripts.
 */
package com.cyvotia.app354688.database;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app354688.util.StringUtils;

public final class StatementHandler extends DefaultHandler{

  /**
   * A repeated id replaces the earlier statement's value but keeps its original position; a
   * LinkedHashMap allows one null key for statements without an id.
   */
  private final Map statements = new LinkedHashMap();
  
  private ScriptStatement currentStatement = null;
  
  @Override
  public final void startElement(final String uri, final String localName, final String qName, final Attributes attrs) {
    // Matches on localName, ignoring case, so the element's prefix and case do not matter.
    if (localName.equalsIgnoreCase("statement")) {
      currentStatement = new ScriptStatement();
      currentStatement.setId(attrs.getValue("id"));
      currentStatement.setDepends(attrs.getValue("depends"));
      currentStatement.setResult(attrs.getValue("result"));
      currentStatement.setType(attrs.getValue("type"));
      currentStatement.setCondition(attrs.getValue("condition"));
      currentStatement.setMode(attrs.getValue("mode"));
      currentStatement.setRunAt(attrs.getValue("runat"));
      // When isBlank holds, columnName stays null and dependent stays false.
      if (!StringUtils.isBlank(attrs.getValue("column_name"))){
        currentStatement.setColumnName(attrs.getValue("column_name"));
      }
      if (!StringUtils.isBlank(attrs.getValue("dependent"))){
        currentStatement.setDependent(Boolean.parseBoolean(attrs.getValue("dependent")));
      }
      
      statements.put(currentStatement.getId(), currentStatement);
      
    }
  }
  
  @Override
  public final void characters(final char[] ch, final int start, final int length) {
    if (currentStatement != null){
      // SAX may deliver one element's text in several chunks; each chunk is trimmed and appended
      // with no separator, so " SELECT 1 " followed by a newline-only chunk gives "SELECT 1".
      final String str = new String(ch, start, length);
      final String trimmedStr = str.trim();
      if (trimmedStr.length() > 0){
        if (currentStatement.getContent() == null){
          currentStatement.setContent(trimmedStr);
        }
        else{
          final String newContent = currentStatement.getContent() + trimmedStr;
          currentStatement.setContent(newContent); 
        }
      }
    }
  }
  
  public final Map getStatements(){
    return statements;
  }

}
