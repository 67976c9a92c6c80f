package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norderio.ps.model.BSecuredDashboardConfiguration;
import com.norderio.ps.model.BSecuredNumericWritable;
import com.norderio.ps.model.parameters.BSecureDouble;

import javax.baja.license.FeatureNotLicensedException;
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
    assertTrue(config.getFaultCause().contains(Lexicon.make("electronicSignature").getText("license.missing.message")));
    assertFalse(config.getIsLicensed());
    assertEquals(0, config.getMaxPointCount());

    Fixture.signIn("alice");
    BSecuredNumericWritable point = (BSecuredNumericWritable)Fixture.point("SecuredNumericWritable");
    assertThrows(FeatureNotLicensedException.class, () -> point.setWithAuthentication(new BSecureDouble()));
  }
}
