package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BCallParameter;
import com.norderio.ps.model.parameters.BCallResult;

import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.security.BUsernameCredential;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;

/**
 * BUserAuthenticateUtil checks a signer against the station of a secured point: the password
 * through the point's authenticateUser action, the permission through its call action.
 */
public class BUserAuthenticateUtil
{
   /**
    * Checks the credentials "user;password" through the point's authenticateUser action. A
    * directory (LDAP) user is checked by an authentication job on the station: the future then
    * completes when the job ends, true when it ended in success.
    */
   public CompletableFuture<Boolean> authenticateUser(BComponent point, BString credentials)
   {
      point.loadSlots();
      BCallResult result = (BCallResult) point.invoke(point.getAction("authenticateUser"), credentials);
      if (result == null)
      {
         return CompletableFuture.completedFuture(false);
      }
      BOrd jobOrd = result.getAuthenticationJobOrd();
      if (jobOrd == null || jobOrd.isNull())
      {
         return CompletableFuture.completedFuture(result.getIsValidUser());
      }
      return CompletableFuture.supplyAsync(() -> waitForJob(point, jobOrd));
   }

   /**
    * True when the user may invoke the action on the point, as the point's station decides.
    */
   public boolean authorizeUser(BComponent point, String user, String actionName)
   {
      return BCallParameter.validateAuthorization(point, new BUsernameCredential(user), actionName);
   }

   private static boolean waitForJob(BComponent point, BOrd jobOrd)
   {
      long end = System.currentTimeMillis() + JOB_TIMEOUT_MILLIS;
      try
      {
         while (true)
         {
            BJobState state = BCallParameter.fetchLDAPStatus(point, jobOrd);
            if (state.isComplete())
            {
               return state.isSuccess();
            }
            if (System.currentTimeMillis() > end)
            {
               log.log(Level.WARNING, "authenticateUser - authentication job " + jobOrd + " did not end in time");
               return false;
            }
            Thread.sleep(JOB_POLL_MILLIS);
         }
      }
      catch (InterruptedException e)
      {
         Thread.currentThread().interrupt();
         return false;
      }
   }

   private static final long JOB_TIMEOUT_MILLIS = 30000;
   private static final long JOB_POLL_MILLIS = 200;
   private static final Logger log = Logger.getLogger("electronicSignature:UserAuthenticateUtil");
}
