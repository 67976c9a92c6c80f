/*
 * Starts the example station unlicensed and checks that its dashboard configuration is in fault,
 * reports no licence and allows zero points.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norderio.ps.model.BSecuredDashboardConfiguration;

import javax.baja.status.BStatus;
import javax.baja.util.Lexicon;

import org.junit.jupiter.api.Test;

class StartTest
{
  @Test
  void stationStartsWithTheLicenceRefused() throws Exception
  {
    Fixture.licensed(false);
    BSecuredDashboardConfiguration config = Fixture.config();
    assertEquals(BStatus.fault, config.getStatus());
    // contains is used, so the fault cause may carry other text around the lexicon message.
    assertTrue(config.getFaultCause().contains(Lexicon.make("electronicSignature").getText("license.missing.message")));
    assertFalse(config.getIsLicensed());
    assertEquals(0, config.getMaxPointCount());
  }
}
