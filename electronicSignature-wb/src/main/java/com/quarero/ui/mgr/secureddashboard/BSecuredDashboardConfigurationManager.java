package com.quarero.ui.mgr.secureddashboard;

/**
 * BSecuredDashboardConfigurationManager stands for the Workbench manager of the secured dashboard
 * configuration; the signing editor asks it for the customer name it shows.
 */
public class BSecuredDashboardConfigurationManager
{
   /**
    * The customer name the manager shows. This part holds no manager view, so there is none: null,
    * and callers take the customer name from the point's facets.
    */
   public static String getCustomerName()
   {
      return null;
   }
}
