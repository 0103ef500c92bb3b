package pwm.html;

/**
 * A name with an optional value, rendered in attribute syntax.
 */
public class AttrToken {
  private String name = null;
  String value = null;

  /**
  Get the name.
  */
  public String getName() {
    return name;
  }

  /**
  Set the name.
  */
  public void setName(String name) {
    this.name = name;
  }

  /**
  Get the value.
  */
  public String getValue() {
    return value;
  }

  /**
  Set the value.
  */
  public void setValue(String value) {
    this.value = value;
  }

  /**
  Default constructor.
  */
  public AttrToken() {
    name  = null;
    value = null;
  }

  /**
  Constructor name.
  */
  public AttrToken(String name) {
    this();
    this.name = name;
  }

  /**
  Constructor name, value.
  */
  public AttrToken(String name, String value) {
    this(name);
    this.value = value;
  }

  /**
  Return this AttrToken as a string.
  @return buffer - this AttrToken as a string.
  */
  public String toString() {
    // The name is lowercased only on output; the value is quoted without escaping, and a null name
    // gives "".
    if (name != null) {
      if (value != null) return name.toLowerCase() + "=\"" + value + "\"";
      else return name.toLowerCase();
    }
    return "";
  }
}
