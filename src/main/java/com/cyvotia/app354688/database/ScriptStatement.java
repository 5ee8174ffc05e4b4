/*
 * Holds one statement parsed from the script XML: its SQL text plus the attributes that
 * executeScripts and evaluateDependency use to gate and check it. Equality and the hash code use
 * only id, matching how statements are keyed by id in the maps.
 */
package com.cyvotia.app354688.database;

public final class ScriptStatement{
  
  private String id;
  private String content;
  /**
   * Id of the statement whose result decides whether this one runs; null means no check.
   */
  private String depends;
  /**
   * Expected value as text, parsed as a long for the integer type or with parseBoolean for bool.
   */
  private String result;
  /**
   * This field, condition and mode hold raw names of ValueType, Condition and StatementMode
   * constants, which are validated only when used.
   */
  private String type;
  private String condition;
  private String mode;
  private String runAt;
  /**
   * Column name that the column_exists condition looks for.
   */
  private String columnName;
  /**
   * True marks a statement used only as a dependency, which executeScripts does not run directly.
   */
  private boolean dependent = false;
  
  public final String getDepends() {
    return depends;
  }
  public final void setDepends(final String depends) {
    this.depends = depends;
  }
  public final String getCondition() {
    return condition;
  }
  public final void setCondition(final String condition) {
    this.condition = condition;
  }
  public final String getResult() {
    return result;
  }
  public final void setResult(final String result) {
    this.result = result;
  }
  public final String getType() {
    return type;
  }
  public final void setType(final String type) {
    this.type = type;
  }
  public final String getId() {
    return id;
  }
  public final void setId(final String id) {
    this.id = id;
  }
  public final String getMode() {
    return mode;
  }
  public final void setMode(final String mode) {
    this.mode = mode;
  }
  public final String getContent() {
    return content;
  }
  public final void setContent(final String content) {
    this.content = content;
  }
  public final boolean isDependent() {
    return dependent;
  }
  public final void setDependent(final boolean dependent) {
    this.dependent = dependent;
  }
  public final void setRunAt(final String runAt) {
    this.runAt = runAt;
  }
  @Override
  public final int hashCode() {
    // The hash comes from id alone, which keeps it consistent with equals; a null id hashes to 31
    // (31 * 1 + 0).
    final int prime = 31;
    int result = 1;
    result = prime * result + ((id == null) ? 0 : id.hashCode());
    return result;
  }
  @Override
  public final boolean equals(final Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    final ScriptStatement other = (ScriptStatement) obj;
    if (id == null) {
      if (other.id != null)
        return false;
    } else if (!id.equals(other.id))
      return false;
    return true;
  }
  public final String getColumnName() {
    return columnName;
  }
  public final void setColumnName(final String columnName) {
    this.columnName = columnName;
  }  
}
