package dorleRo;

import com.toedter.calendar.JDateChooser;
import java.sql.Connection;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import kdFuncLbr.ControlShifrFields;
import kdFuncLbr.clFieldRestrict;
import kdFuncLbr.frameFunctions;

public class pnlAnketa extends JPanel {
  public JTextField textFieldFam;
  public JDateChooser dateChooserDR;
  private JTextField textFieldImia;
  private JTextField textFieldOtch;
  private JDateChooser dateChooserSobr;
  private JTextArea textAreaNameRegOtd; 
  private JTextField textFieldFamRP; 
  private JTextField textFieldImiaRP; 
  private JTextField textFieldOtchRP;
  public String[] sMasFields = new String[nMaxIndex];
  private frameFunctions frameFunctions = new frameFunctions();
  private ControlShifrFields CntrlShifr = new ControlShifrFields();
  private String sShifr;
  private String sDistrMode = "";
  private String sVidVibRef = "";
  private String sUrProved = "";
  private boolean bShow = false;
  private String sErrMessage;
  private Connection prmDBConnect;
  private String sComboCode = "";
  private String sIDUnion;
  private clFieldRestrict.FieldsRestrict[] arrFieldsRestrict;
  private String sPrNotNullDoc;
  private String sPrNotNullDateDoc;
  private String sPrNotNullOrgDoc;
  private String sPrNotNullObr;
  private String sPrNotNullDolj;
  private String sPrNotNullDolj1;
  private String sPrNotNullDolj2;
  private String sPrNotNullMestoRab;
  private String sPrNotNullGosMun;
  private String sPrNotNullPoln;
  private String sPrDisableSrokCandYear;
  
  /**
   * Validates the questionnaire fields and returns true when at least one check produced a
   * message. An empty psTabName checks every block in the order written, and any other value
   * checks only the block whose component name matches it, ignoring case. A name that matches no
   * block leaves sErrMessage empty and returns false. sErrMessage is reset here, so it holds only
   * the messages from this call.
   */
  private boolean ControlFields(String psTabName) {
    boolean bExistErrors = false;
    sErrMessage = "";
    String sTemp = "";

    // The two leading checks pass true as the last argument, while every later check passes false.
    // Whatever that flag changes inside ControlShifrFields, it applies only to these two fields.
    if (psTabName.equalsIgnoreCase("cmbSubjRF") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("cmbSubjRF");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("cmbSubjRF"), prmDBConnect,
          sIDUnion, true);
      if (!"".equals(sTemp)) {
        // Messages are joined with ";\n", and no separator comes before the first one. For
        // example, "A" followed by "B" gives "A;\nB".
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        // bShow chooses the marking style for a failed field: SetCheckControl when true and
        // SetCheckInitRequared when false. A field that passes is always unmarked with
        // SetUnCheckControl.
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("ftfNumPP") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("ftfNumPP");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, GetNumFieldByName("ftfNumPP"), prmDBConnect,
          sIDUnion, true);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    // A disabled field is skipped entirely, with no check and no mark change. Otherwise it is
    // checked only when required or non-empty, so an empty optional field keeps its current mark.
    if ((psTabName.equalsIgnoreCase("textAreaNameRegOtd") || "".equals(psTabName))
        && !frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("textAreaNameRegOtd"), arrFieldsRestrict)) {
      int nNumField = GetNumFieldByName("textAreaNameRegOtd");
      if ("1".equals(textAreaNameRegOtd) || !"".equals(sMasFields[nNumField])) {
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
            false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        } 
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if (psTabName.equalsIgnoreCase("ftfRegGR") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("ftfRegGR");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      }
      else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("ftfNumCandRG") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("ftfNumCandRG");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      }
      else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("ftfNumOkrug") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("ftfNumOkrug");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      }
      else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("textFieldNameOkr") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldNameOkr");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      }
      else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("comboBox") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("comboBox");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      }
      else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    // Which group runs depends on sComboCode, matched by either its short code or its full text,
    // ignoring case. A value matching neither group skips both groups, and their labels keep their
    // earlier marks.
    if ("ПП".equalsIgnoreCase(sComboCode)
        || "политическая партия".equalsIgnoreCase(sComboCode)) {
      if (psTabName.equalsIgnoreCase("textAreaIZO") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textAreaIZO");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
            false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
      if (psTabName.equalsIgnoreCase("textAreaDoljPP") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textAreaDoljPP");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
      if (psTabName.equalsIgnoreCase("textAreaFIOPP") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textAreaFIOPP");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }
    // This group applies to the second nomination type. Its short code and full name are both
    // accepted, ignoring case.
    if ("СМ".equalsIgnoreCase(sComboCode)
        || "самовыдвижение".equalsIgnoreCase(sComboCode)) {
      if (psTabName.equalsIgnoreCase("textAreaObshOb") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textAreaObshOb");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
            false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
      if (psTabName.equalsIgnoreCase("textAreaFIOPredSM") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textAreaFIOPredSM");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
      if (psTabName.equalsIgnoreCase("textAreaFIOSekrSM") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textAreaFIOSekrSM");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
      if (psTabName.equalsIgnoreCase("dateChooserSobr") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("dateChooserSobr");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          // The date chooser's tooltip shows the error text while the date fails the check. It
          // returns to the expected format hint once the date passes.
          dateChooserSobr.setToolTipText(sTemp);
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else {
          dateChooserSobr.setToolTipText("dd.MM.yyyy");
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        }
      }
    }

    // The three name fields in this group are checked only when all four mode values match
    // exactly. For any other combination these fields are neither checked nor unmarked, so their
    // labels keep whatever state they had before.
    if ("2".equals(sDistrMode)
        && "1".equals(sVidVibRef) && "1".equals(sUrProved)
        && "137".equals(sShifr)) {
      if (psTabName.equalsIgnoreCase("textFieldFamRP") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textFieldFamRP");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        // In this block and the other name blocks, the check runs before the value is rewritten. A
        // message therefore refers to the text as entered, not to the normalised text now shown.
        StringBuilder sTextOut = new StringBuilder();
        // CONTROLRULEFIO writes its normalised form of the stored value into sTextOut. That text
        // is put into the field and then read back into sMasFields, so the array holds exactly
        // what the field now shows. The check result in sTemp was computed before this step,
        // against the value as it was first stored.
        CntrlShifr.CONTROLRULEFIO(sMasFields[nNumField], sTextOut);
        textFieldFamRP.setText(sTextOut.toString());
        sMasFields[nNumField] = textFieldFamRP.getText();
        // Only the name fields test sTemp for null. Because "".equals(null) is false, a null sTemp
        // with the null test removed would reach the append and add the text "null" to the
        // message.
        if (!"".equals(sTemp) && sTemp != null) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
      if (psTabName.equalsIgnoreCase("textFieldImiaRP") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textFieldImiaRP");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        StringBuilder sTextOut = new StringBuilder();
        CntrlShifr.CONTROLRULEFIO(sMasFields[nNumField], sTextOut);
        textFieldImiaRP.setText(sTextOut.toString());
        sMasFields[nNumField] = textFieldImiaRP.getText();
        if (!"".equals(sTemp) && sTemp != null) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
      if (psTabName.equalsIgnoreCase("textFieldOtchRP") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textFieldOtchRP");
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        StringBuilder sTextOut = new StringBuilder();
        CntrlShifr.CONTROLRULEFIO(sMasFields[nNumField], sTextOut);
        textFieldOtchRP.setText(sTextOut.toString());
        sMasFields[nNumField] = textFieldOtchRP.getText();
        if (!"".equals(sTemp) && sTemp!=null) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow) 
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        }
        else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if (psTabName.equalsIgnoreCase("textFieldFam") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldFam");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      StringBuilder sTextOut = new StringBuilder();
      CntrlShifr.CONTROLRULEFIO(sMasFields[nNumField], sTextOut);
      textFieldFam.setText(sTextOut.toString());
      sMasFields[nNumField] = textFieldFam.getText();
      if (!"".equals(sTemp) && sTemp!=null) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      }
      else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("textFieldImia") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldImia");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      StringBuilder sTextOut = new StringBuilder();
      CntrlShifr.CONTROLRULEFIO(sMasFields[nNumField], sTextOut);
      textFieldImia.setText(sTextOut.toString());
      sMasFields[nNumField] = textFieldImia.getText();
      if (!"".equals(sTemp) && sTemp!=null){
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      }
      else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("textFieldOtch") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldOtch");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
          sIDUnion, false);
      StringBuilder sTextOut = new StringBuilder();
      CntrlShifr.CONTROLRULEFIO(sMasFields[nNumField], sTextOut);
      textFieldOtch.setText(sTextOut.toString());
      sMasFields[nNumField] = textFieldOtch.getText();
      if (!"".equals(sTemp) && sTemp!=null) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("dateChooserDR") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("dateChooserDR");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage = sErrMessage + ";\n" + sTemp;
        // The error text is also shown in the tooltip so it can be seen at the field itself.
        dateChooserDR.setToolTipText(sTemp);
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else {
        // The tooltip is reset to the date format hint after a successful check, replacing any
        // earlier error text.
        dateChooserDR.setToolTipText("dd.MM.yyyy");
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if (psTabName.equalsIgnoreCase("textFieldINN") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldINN");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("ftfSNILS") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("ftfSNILS");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
          sIDUnion, false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if (psTabName.equalsIgnoreCase("textFieldTlf") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldTlf");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
          sIDUnion, false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if ((psTabName.equalsIgnoreCase("textAreaMestoRab") || "".equals(psTabName))
        && !frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("textAreaMestoRab"), arrFieldsRestrict)) {
      int nNumField = GetNumFieldByName("textAreaMestoRab");
      // The field is checked only when its flag is "1" or it already holds text. An empty optional
      // field is not unmarked here.
      if ("1".equals(sPrNotNullMestoRab) || !"".equals(sMasFields[nNumField])) {
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        } else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if ((psTabName.equalsIgnoreCase("textAreaDolj") || "".equals(psTabName))
        && !frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("textAreaDolj"), arrFieldsRestrict)) {
      int nNumField = GetNumFieldByName("textAreaDolj");
      // Either of the two flags set to "1" makes this field required.
      if ("1".equals(sPrNotNullDolj) || "1".equals(sPrNotNullDolj1) || !"".equals(sMasFields[nNumField])) {
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        } else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if ((psTabName.equalsIgnoreCase("textAreaDolj2") || "".equals(psTabName))
        && !frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("textAreaDolj2"), arrFieldsRestrict)) {
      int nNumField = GetNumFieldByName("textAreaDolj2");
      // Only sPrNotNullDolj2 makes this field required. Otherwise it is checked only when it
      // already holds text.
      if ("1".equals(sPrNotNullDolj2) || !"".equals(sMasFields[nNumField])) {
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
            false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        } else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if (psTabName.equalsIgnoreCase("textAreaCheckIZO") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textAreaCheckIZO");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion, false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
        sErrMessage += ";\n" + sTemp;
        if (bShow) {
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        } else {
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));

        }
      }
      else {
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if (psTabName.equalsIgnoreCase("textFieldCountry") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldCountry");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if ((psTabName.equalsIgnoreCase("textFieldSubjRF") || "".equals(psTabName))) {
      int nNumField = GetNumFieldByName("textFieldSubjRF");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if ((psTabName.equalsIgnoreCase("textAreaNekonfAdr") || "".equals(psTabName))) {
      int nNumField = GetNumFieldByName("textAreaNekonfAdr");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if ((psTabName.equalsIgnoreCase("textAreaKonfAdr") || "".equals(psTabName))) {
      int nNumField = GetNumFieldByName("textAreaKonfAdr");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }

    if ((psTabName.equalsIgnoreCase("comboBoxObr") || "".equals(psTabName))
        && !frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("comboBoxObr"), arrFieldsRestrict)) {
      int nNumField = GetNumFieldByName("comboBoxObr");
      // The field is required when sPrNotNullObr is "1". If the flag is not set, it is checked
      // only when a value is present.
      if ("1".equals(sPrNotNullObr) || !"".equals(sMasFields[GetNumFieldByName("comboBoxObr")])) {
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
            false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        } else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }
    if (psTabName.equalsIgnoreCase("textAreaMestoRoj") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textAreaMestoRoj");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }
    // The whole document group is skipped when the document-type field is disabled. In that case
    // series, number, date and issuing body are not checked either, whatever their own
    // restrictions say.
    if (!frameFunctions.f_FieldIsDisable(sShifr,GetNumFieldByName("textAreaVidDoc"), arrFieldsRestrict)) {
      if (psTabName.equalsIgnoreCase("textAreaVidDoc") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("textAreaVidDoc");
        // With no "1" flag and all six document fields empty, the document type is treated as
        // optional and is only unmarked. As soon as any one of them holds a value, the type is
        // validated.
        if (!"1".equals(sPrNotNullDoc)
            && "".equals(sMasFields[GetNumFieldByName("textAreaVidDoc")])
            && "".equals(sMasFields[GetNumFieldByName("ftfSerDoc")])
            && "".equals(sMasFields[GetNumFieldByName("ftfNumDoc")])
            && "".equals(sMasFields[GetNumFieldByName("dateChooserDateDoc")])
            && "".equals(sMasFields[GetNumFieldByName("textAreaOrgDoc")])
            && "".equals(sMasFields[GetNumFieldByName("textFieldCodeOrg")])) {
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        } else {
          sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField,
              prmDBConnect, sIDUnion, false);
          if (!"".equals(sTemp)) {
            if ("".equals(sErrMessage))
              sErrMessage = sTemp;
            else
              sErrMessage += ";\n" + sTemp;
            if (bShow)
              frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
            else
              frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
          } else
            frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        }
      }

      if (psTabName.equalsIgnoreCase("ftfSerDoc") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("ftfSerDoc");
        // Series and number become optional only when the flag is not "1" and type, series and
        // number are all empty. Date, issuing body and code do not count here, unlike in the
        // document-type check above.
        if (!"1".equals(sPrNotNullDoc)
            && "".equals(sMasFields[GetNumFieldByName("textAreaVidDoc")])
            && "".equals(sMasFields[GetNumFieldByName("ftfSerDoc")])
            && "".equals(sMasFields[GetNumFieldByName("ftfNumDoc")])) {
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        } else {
          sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField,
              prmDBConnect, sIDUnion, false);
          if (!"".equals(sTemp)) {
            if ("".equals(sErrMessage))
              sErrMessage = sTemp;
            else
              sErrMessage += ";\n" + sTemp;
            if (bShow)
              frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
            else
              frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
          } else
            frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        }
      }
      if (psTabName.equalsIgnoreCase("ftfNumDoc") || "".equals(psTabName)) {
        int nNumField = GetNumFieldByName("ftfNumDoc");
        if (!"1".equals(sPrNotNullDoc)
            && "".equals(sMasFields[GetNumFieldByName("textAreaVidDoc")])
            && "".equals(sMasFields[GetNumFieldByName("ftfSerDoc")])
            && "".equals(sMasFields[GetNumFieldByName("ftfNumDoc")])) {
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        } else {
          sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField,
              prmDBConnect, sIDUnion, false);
          if (!"".equals(sTemp)) {
            if ("".equals(sErrMessage))
              sErrMessage = sTemp;
            else
              sErrMessage += ";\n" + sTemp;
            if (bShow)
              frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
            else
              frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
          } else
            frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        }
      }
      if (!frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("dateChooserDateDoc"),
          arrFieldsRestrict)
          && (psTabName.equalsIgnoreCase("dateChooserDateDoc") || "".equals(psTabName))) {
        int nNumField = GetNumFieldByName("dateChooserDateDoc");
        // The date is required when its flag is "1". Otherwise it is checked only when a date was
        // entered.
        if ("1".equals(sPrNotNullDateDoc)
            || !"".equals(sMasFields[nNumField])) {
          sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField,
              prmDBConnect, sIDUnion, false);
          if (!"".equals(sTemp)) {
            if ("".equals(sErrMessage))
              sErrMessage = sTemp;
            else
              sErrMessage += ";\n" + sTemp;
            if (bShow)
              frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
            else
              frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
          } else
            frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
        }
      }
      if (!frameFunctions.f_FieldIsDisable(sShifr,GetNumFieldByName("textAreaOrgDoc"),
          arrFieldsRestrict)
          && ("textAreaOrgDoc".equalsIgnoreCase(psTabName) || "".equals(psTabName))) {
        int nNumField = GetNumFieldByName("textAreaOrgDoc");
        // The issuing body is validated when its flag is "1" or when any of type, body or code
        // holds a value. An entered type alone therefore makes this field subject to the check.
        if ("1".equals(sPrNotNullOrgDoc)
            || !"".equals(sMasFields[GetNumFieldByName("textAreaVidDoc")])
            || !"".equals(sMasFields[GetNumFieldByName("textAreaOrgDoc")])
            || !"".equals(sMasFields[GetNumFieldByName("textFieldCodeOrg")])) {
          sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField,
              prmDBConnect, sIDUnion, false);
          if (!"".equals(sTemp)) {
            if ("".equals(sErrMessage))
              sErrMessage = sTemp;
            else
              sErrMessage += ";\n" + sTemp;
            if (bShow)
              frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
            else
              frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
          } else {
            frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
          }
        }
      }
    }
    if ((psTabName.equalsIgnoreCase("chckbxGosMun") || "".equals(psTabName))
        && !frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("chckbxGosMun"),
            arrFieldsRestrict)) {
      int nNumField = GetNumFieldByName("chckbxGosMun");
      // The checkbox is checked only when its flag is "1" and the stored value is not "1". If the
      // flag is not "1" or the box is already "1", the label is left as it was, and no unmark call
      // is made.
      if ("1".equals(sPrNotNullGosMun) && !"1".equals(sMasFields[nNumField])) {
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
            sIDUnion, false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        } else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }

    if ((psTabName.equalsIgnoreCase("textAreaPoln") || "".equals(psTabName))
        && !frameFunctions.f_FieldIsDisable(sShifr, GetNumFieldByName("textAreaPoln"),
            arrFieldsRestrict)) {
      int nNumField = GetNumFieldByName("textAreaPoln");
      // The field is required when its flag is "1". If not, it is checked only when text was
      // entered.
      if ("1".equals(sPrNotNullPoln) || !"".equals(sMasFields[nNumField])) {
        sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
            false);
        if (!"".equals(sTemp)) {
          if ("".equals(sErrMessage))
            sErrMessage = sTemp;
          else
            sErrMessage += ";\n" + sTemp;
          if (bShow)
            frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
          else
            frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
        } else
          frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
      }
    }
    if (psTabName.equalsIgnoreCase("textFieldGrajd") || "".equals(psTabName)) {
      int nNumField = GetNumFieldByName("textFieldGrajd");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect, sIDUnion,
          false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }
    // When sPrDisableSrokCandYear is "1", this field is neither checked nor unmarked.
    if (!"1".equals(sPrDisableSrokCandYear) && (psTabName.equalsIgnoreCase("ftfSrokYear") || "".equals(psTabName))) {
      int nNumField = GetNumFieldByName("ftfSrokYear");
      sTemp = CntrlShifr.ControlShifrFields(sMasFields, sShifr, nNumField, prmDBConnect,
          sIDUnion, false);
      if (!"".equals(sTemp)) {
        if ("".equals(sErrMessage))
          sErrMessage = sTemp;
        else
          sErrMessage += ";\n" + sTemp;
        if (bShow)
          frameFunctions.SetCheckControl(GetComponentLabelByNumField(nNumField));
        else
          frameFunctions.SetCheckInitRequared(GetComponentLabelByNumField(nNumField));
      } else
        frameFunctions.SetUnCheckControl(GetComponentLabelByNumField(nNumField));
    }
    // The result depends only on whether any message was collected in this call.
    if (!"".equals(sErrMessage))
      bExistErrors = true;
    return bExistErrors;
  }
}
