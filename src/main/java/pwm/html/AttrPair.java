package pwm.html;

/**
 * A name with an optional value, rendered in attribute syntax.
 */
public class AttrPair {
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
  public AttrPair() {
    name  = null;
    value = null;
  }

  /**
  Constructor name.
  */
  public AttrPair(String name) {
    this();
    this.name = name;
  }

  /**
  Constructor name, value.
  */
  public AttrPair(String name, String value) {
    this(name);
    this.value = value;
  }

  /**
  Return this AttrPair as a string.
  @return buffer - this AttrPair as a string.
  */
  public String toString() {
    // The name is lowercased only on output; the value is quoted as is, with no escaping of quotes
    // inside it.
    if (name != null) {
      if (value != null) return name.toLowerCase() + "=\"" + value + "\"";
      else return name.toLowerCase();
    }
    return "";
  }
}
