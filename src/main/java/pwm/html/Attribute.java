package pwm.html;

/**
 * The element type AttributeList parses into, a name with an optional value.
 */
public class Attribute {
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
  public Attribute() {
    name  = null;
    value = null;
  }

  /**
  Constructor name.
  */
  public Attribute(String name) {
    this();
    this.name = name;
  }

  /**
  Constructor name, value.
  */
  public Attribute(String name, String value) {
    this(name);
    this.value = value;
  }

  /**
  Return this Attribute as a string.
  @return buffer - this Attribute as a string.
  */
  public String toString() {
    // The name is lowercased only on output; a null value yields the bare name, for example
    // checked.
    if (name != null) {
      if (value != null) return name.toLowerCase() + "=\"" + value + "\"";
      else return name.toLowerCase();
    }
    return "";
  }
}
