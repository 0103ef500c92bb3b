/*
 * A Metal look-and-feel theme that overrides the six DefaultMetalTheme palette getters, each
 * returning a fixed colour held in a final field, so a blue-grey scheme replaces the default
 * palette.
 */
package pwm;

import javax.swing.plaf.metal.DefaultMetalTheme;

import javax.swing.plaf.ColorUIResource;

public class BlueGreyTheme extends DefaultMetalTheme
{
  /**
   * The primaries run from dark blue 32, 32, 64 to light 200, 200, 224; the secondaries are pure
   * greys from 130 to 224.
   */
  private final ColorUIResource primary1 = new ColorUIResource(32, 32, 64);
  private final ColorUIResource primary2 = new ColorUIResource(160, 160, 180);
  private final ColorUIResource primary3 = new ColorUIResource(200, 200, 224);
  private final ColorUIResource secondary1 = new ColorUIResource(130, 130, 130);
  private final ColorUIResource secondary2 = new ColorUIResource(180, 180, 180);
  private final ColorUIResource secondary3 = new ColorUIResource(224, 224, 224);

  public ColorUIResource getPrimary1()
  {
    return primary1;
  }

  public ColorUIResource getPrimary2()
  {
    return primary2;
  }

  public ColorUIResource getPrimary3()
  {
    return primary3;
  }

  public ColorUIResource getSecondary1()
  {
    return secondary1;
  }

  public ColorUIResource getSecondary2()
  {
    return secondary2;
  }

  public ColorUIResource getSecondary3()
  {
    return secondary3;
  }
}
