package pwm.html;

/**
 * A name with an optional value, rendered in attribute syntax.
 */
public class Flag {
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
  public Flag() {
    name  = null;
    value = null;
  }

  /**
  Constructor name.
  */
  public Flag(String name) {
    this();
    this.name = name;
  }

  /**
  Constructor name, value.
  */
  public Flag(String name, String value) {
    this(name);
    this.value = value;
  }

  /**
  Return this Flag as a string.
  @return buffer - this Flag as a string.
  */
  public String toString() {
    // The name is lowercased only on output; a null value yields the bare name.
    if (name != null) {
      if (value != null) return name.toLowerCase() + "=\"" + value + "\"";
      else return name.toLowerCase();
    }
    return "";
  }
}
