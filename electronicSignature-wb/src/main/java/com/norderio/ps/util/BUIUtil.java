package com.norderio.ps.util;

import com.norderio.ps.model.parameters.BCallParameter;
import com.norderio.ps.model.parameters.BCallResult;

import java.util.Arrays;

import javax.baja.gx.BInsets;
import javax.baja.security.BPermissions;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;

/**
 * BUIUtil holds what the Workbench parts share: the legal text, the remote second signer pane and
 * its check, and label texts.
 */
public final class BUIUtil
{
   /**
    * The legal text the point's station gives for the user and the customer, broken into lines of
    * at most width characters (a longer word keeps a line of its own).
    */
   public static String getLegalText(BComponent point, String user, String customer, int width)
   {
      BCallResult result = BCallParameter.getLegalText(point, user, customer);
      StringBuilder text = new StringBuilder();
      int lineLength = 0;
      for (String word : result.getLegalText().trim().split("\\s+"))
      {
         if (lineLength > 0 && lineLength + 1 + word.length() > width)
         {
            text.append('\n');
            lineLength = 0;
         }
         else if (lineLength > 0)
         {
            text.append(' ');
            lineLength++;
         }
         text.append(word);
         lineLength += word.length();
      }
      return text.toString();
   }

   /**
    * The reason the remote second signer chosen in the editor may not sign, or "" when they may:
    * they must not be the primary signer, must hold one of the primary signer's level-2 roles and
    * must have read and invoke permission for the action on the point.
    */
   public static String validateRemoteUser(BAuthenticationFE<?> editor)
   {
      String remoteUser = editor.getRemoteSecondaryUser();
      if (remoteUser.equalsIgnoreCase(editor.userNameFieldPrimary.getText()))
      {
         return LEX.getText("primaryUser.authentication.error");
      }
      BComponent point = editor.getCurrentComponent();
      BCallResult details = BCallParameter.fetchSecondaryUsersDetails(point, remoteUser);
      String[] managerRoles = editor.getSecondaryAuthenticatorRoles().split(",");
      boolean hasRole = Arrays.stream(details.getRoles().split(","))
         .anyMatch(role -> !role.isEmpty() && Arrays.asList(managerRoles).contains(role));
      if (!hasRole)
      {
         return LEX.getText("secUser.role.error");
      }
      BPermissions permissions = details.getPermission();
      String slotName = editor.secureFacets.getFacet("SlotName").toString();
      boolean operator = Flags.isOperator(point, point.getSlot(slotName));
      if ((operator && (!permissions.hasOperatorRead() || !permissions.hasOperatorInvoke()))
          || (!operator && (!permissions.hasAdminRead() || !permissions.hasAdminInvoke())))
      {
         return LEX.getText("secUser.permission.error.message");
      }
      return "";
   }

   /**
    * Shows the remote second signature pane at the top of the editor's secondary pane and returns
    * its grid: the second signers the point's station offers for the primary signer in a drop-down
    * (held by the grid's "userNameGrid" border pane), a button that sends the request
    * (sendRemoteSecondaryRequest) and one that goes back to local signing (localSecondarySign);
    * choosing a signer changes the legal text. A grid given is filled again; without one a new one
    * is made, with the drop-down given or a new one.
    *
    * @throws Exception "NO-SECONDARY-USERS" when the station offers no second signer
    */
   public static BGridPane performRemoteSecondarySign(BGridPane grid, BListDropDown signers, String primaryUser,
                                                      BEdgePane secondaryPane, BAuthenticationFE<?> editor, BComponent point) throws Exception
   {
      String slotName = editor.secureFacets.getFacet("SlotName").toString();
      BCallResult result = BCallParameter.fetchSecondaryUsers(point, primaryUser, slotName);
      if (result == null || result.getSecUser().isEmpty())
      {
         throw new Exception("NO-SECONDARY-USERS");
      }
      if (grid == null)
      {
         grid = new BGridPane(2);
         if (signers == null)
         {
            signers = new BListDropDown();
         }
         BButton sendButton = new BButton(LEX.getText("fe.remote.send.button"));
         BButton localButton = new BButton(LEX.getText("fe.local.button"));
         grid.add(null, new BLabel(LEX.getText("fe.remoteUser.label") + " "));
         grid.add("userNameGrid", new BBorderPane(signers, BBorder.none, BInsets.make(0.0, 0.0, 0.0, 0.0)));
         grid.add(null, new BBorderPane(sendButton, BBorder.none, BInsets.make(0.0, 0.0, 0.0, 0.0)));
         grid.add(null, new BBorderPane(localButton, BBorder.none, BInsets.make(0.0, 0.0, 0.0, 0.0)));
         editor.linkTo("RemoteUserLegalText?", signers, BListDropDown.listActionPerformed, BAuthenticationFE.changeLegalText);
         editor.linkTo("SendRemoteRequest?", sendButton, BButton.actionPerformed, BAuthenticationFE.sendRemoteSecondaryRequest);
         editor.linkTo("LocalSecondarySign?", localButton, BButton.actionPerformed, BAuthenticationFE.localSecondarySign);
      }
      else
      {
         signers = (BListDropDown) ((BBorderPane) grid.get("userNameGrid")).getContent();
      }
      signers.getList().removeAllItems();
      for (String user : result.getSecUser().split(","))
      {
         if (!user.isEmpty())
         {
            signers.getList().addItem(user);
         }
      }
      signers.getList().setSelectedIndex(0);
      secondaryPane.setTop(grid);
      return grid;
   }

   /**
    * The text for a label: the text given, empty for none.
    */
   public static String formatString(String text)
   {
      return text == null ? "" : text;
   }

   private BUIUtil()
   {
   }

   private static final Lexicon LEX = Lexicon.make("electronicSignature");
}
