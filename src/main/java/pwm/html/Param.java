package pwm.html;

/**
 * The element type ParamList parses into, a name with an optional value.
 */
public class Param {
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
  public Param() {
    name  = null;
    value = null;
  }

  /**
  Constructor name.
  */
  public Param(String name) {
    this();
    this.name = name;
  }

  /**
  Constructor name, value.
  */
  public Param(String name, String value) {
    this(name);
    this.value = value;
  }

  /**
  Return this Param as a string.
  @return buffer - this Param as a string.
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
