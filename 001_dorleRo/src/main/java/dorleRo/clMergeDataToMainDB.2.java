package dorleRo;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JOptionPane;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.kdService;

public class clMergeDataToMainDB 
{

	private kdService Service = new kdService();
	private DBfunctions DBfunc = new DBfunctions();
	
	/**
	 * Добавление данных по кандидатам в основную базу данных
	 * из Доп.базы
	 */
	private boolean MergeDataShifr(Connection DBmain, Connection DBadd, String sShifr, String sIdUnion)
	{
		boolean bContinue=true;
		PreparedStatement stMainDB = null;
		String sQry = "";
		System.out.println("merge T_"+sShifr);

		try
		{
			//выбираем данные из доп. БД
			sQry = "Select P.FAM, P.IMIA, NVL(P.OTCH, '') OTCH, FORMATDATETIME(P.dateroj, 'dd.MM.yyyy') DR, P.INN, T.ID,"+
					"T.IDPERSONA,T.IDUNION,T.NUMOKR,T.NAMEOKR,T.MESTORAB,"+
					"T.DOLRAB,T.DOLRAB2,T.MESTOROJ,T.IDSTATE, T.SUBJCODE, T.NEKONFADR,T.KONFADR,"+
					"T.VIDOBR,T.VIDDOC,T.SERDOC,T.NUMDOC,FORMATDATETIME(DATEDOC, 'dd.MM.yyyy') DT_DOC, T.DATEDOC, T.ORGDOC,T.CODEORGDOC,"+
					"T.PRPP, T.PARTY,T.PRNOSUBJRF, T.PRNATIONRF,T.NATIONALITY,T.SUBJRFNAME, T.CODESUBJVIDV, T.NAMESUBJVIDV,"+
					"T.PRUCHPROP,T.DATE_ADD,T.DATE_EDIT, T.USER_ADD,T.USER_EDIT,T.PRIM, "+
					"TRIM(CONCAT( T.NUMOKR, T.NAMEOKR, T.MESTOROJ, T.IDSTATE, T.SUBJCODE, T.NEKONFADR, T.KONFADR,"+
					"T.VIDOBR, T.MESTORAB, T.DOLRAB,"+
					"T.VIDDOC, T.SERDOC, T.NUMDOC, NVL2(T.DATEDOC,FORMATDATETIME(T.DATEDOC, 'dd.MM.yyyy'),''),"+
					"T.ORGDOC, T.CODEORGDOC, T.PRPP, T.PARTY, "+
					"T.PRNOSUBJRF, T.PRNATIONRF, T.NATIONALITY, "+
					"T.SUBJRFNAME, T.CODESUBJVIDV, T.NAMESUBJVIDV, T.PRUCHPROP, T.PRIM)) T_TEXT "+
					"From T_"+sShifr+" T, "+
					"Persona P "+
					"Where P.idpersona = T.idpersona";
			PreparedStatement stAddDB = DBadd.prepareStatement(sQry);
			ResultSet rsAdd = stAddDB.executeQuery();
			while (rsAdd.next())
			{			
				System.out.println("Проверяется запись в T_"+sShifr+"="+rsAdd.getString("FAM")+rsAdd.getString("IMIA")+rsAdd.getString("OTCH")+rsAdd.getString("DR"));
				String sIdPers = DBfunc.GetIdPersona(DBmain, rsAdd.getString("FAM"), 
						rsAdd.getString("IMIA"), rsAdd.getString("OTCH"), rsAdd.getString("DR"));
				if (!"".equals(sIdPers) && sIdPers!=null)
				{
					System.out.println(sShifr+" sIdUnion="+sIdUnion);
					//проверяем наличие записи
					sQry = "Select count(1) From T_"+sShifr+" "+
							"Where IDUNION = ? "+
							"and IDPERSONA = ?";
					PreparedStatement stTmp = DBmain.prepareStatement(sQry);
					stTmp.setString(1, sIdUnion);
					stTmp.setObject(2, sIdPers);
					ResultSet rsTmp = stTmp.executeQuery();
					rsTmp.next();
					int nCount = rsTmp.getInt(1);
					rsTmp.close();
					stTmp.close();
					String sIdUpdate = "";
					if (nCount>0)
					{
						System.out.println(sShifr+" 22");
						//ищем запись, у которой данных меньше, чем в доп. БД
						sQry = "Select T.ID From T_"+sShifr+" T "+
								"Where T.IDUNION = ? "+
								"and T.IDPERSONA = ? "+
								"and LENGTH(TRIM(CONCAT( T.NUMOKR, T.NAMEOKR, T.MESTOROJ, T.IDSTATE, T.SUBJCODE, T.NEKONFADR, T.KONFADR,"+
								"T.VIDOBR, T.MESTORAB, T.DOLRAB, "+
								"T.VIDDOC, T.SERDOC, T.NUMDOC, NVL2(T.DATEDOC,FORMATDATETIME(T.DATEDOC, 'dd.MM.yyyy'),''),"+
								"T.ORGDOC, T.CODEORGDOC, T.PRPP, T.PARTY, "+
								"T.PRNOSUBJRF, T.PRNATIONRF, T.NATIONALITY, "+
								"T.SUBJRFNAME, T.CODESUBJVIDV, T.NAMESUBJVIDV, T.PRUCHPROP, T.PRIM)))"+
								" < LENGTH(TRIM(?))";
						int ParamIndex = 1;
						stTmp = DBmain.prepareStatement(sQry);
						stTmp.setString(ParamIndex, sIdUnion);
						ParamIndex++;
						stTmp.setObject(ParamIndex, sIdPers);
						ParamIndex++;
						String s = rsAdd.getString("T_TEXT") ;
						stTmp.setString(ParamIndex, s);
						rsTmp = stTmp.executeQuery();
						if (rsTmp.next())
						{
							sIdUpdate = rsTmp.getString("ID");
						}
						rsTmp.close();
						stTmp.close();
						
					}					
					boolean bExecute = false;
					if (nCount==0)
					{
						System.out.println("Добавляется запись в T_"+sShifr+"="+rsAdd.getString("FAM")+rsAdd.getString("IMIA")+rsAdd.getString("OTCH")+rsAdd.getString("DR"));
						bExecute = true;
						sQry = "Insert Into T_"+sShifr+" "+
								"("+
								"IDUNION,"+
								"NUMPP,"+
								"IDPERSONA,"+
								"NUMOKR,"+
								"NAMEOKR,"+
								"MESTORAB,"+
								"DOLRAB,"+
								"DOLRAB2,"+
								"MESTOROJ,"+
								"IDSTATE, "+
								"SUBJCODE, "+
								"NEKONFADR,"+
								"KONFADR,"+
								"VIDOBR,"+
								"VIDDOC,"+
								"SERDOC,"+
								"NUMDOC,"+
								"DATEDOC,"+
								"ORGDOC,"+
								"CODEORGDOC,"+
								"PRPP, "+
								"PARTY,"+
								"PRNOSUBJRF, "+
								"PRNATIONRF,"+
								"NATIONALITY,"+
								"SUBJRFNAME, "+
								"CODESUBJVIDV, "+
								"NAMESUBJVIDV,"+
								"PRUCHPROP,"+
								"DATE_ADD,"+
								"DATE_EDIT, "+
								"USER_ADD,"+
								"USER_EDIT,"+
								"PRIM "+
								") "+
								"values ("+
								"?, 0, ?, "+
								"?,?,?,?,?,?,?,?,?,?, "+
								"?,?,?,?,?,?,?,?,?,?, "+
								"?,?,?, "+
								"?,?,?,?, "+
								"?,?,?,? "+
								")";
						stMainDB = DBmain.prepareStatement(sQry);
					}
					else
					{
						if (!"".equals(sIdUpdate) && sIdUpdate!=null)
						{
							bExecute = true;
							System.out.println("Обновляется запись в T_"+sShifr+"="+rsAdd.getString("FAM")+rsAdd.getString("IMIA")+rsAdd.getString("OTCH")+rsAdd.getString("DR"));
							sQry = "Update T_"+sShifr+" Set "+
									"IDPERSONA = ?, "+
									"NUMOKR = ?, "+
									"NAMEOKR = ?,"+
									"MESTORAB = ?,"+
									"DOLRAB = ?,"+
									"DOLRAB2 = ?,"+
									"MESTOROJ = ?,"+
									"IDSTATE = ?, "+
									"SUBJCODE = ?, "+
									"NEKONFADR = ?,"+
									"KONFADR = ?,"+
									"VIDOBR = ?,"+
									"VIDDOC = ?,"+
									"SERDOC = ?,"+
									"NUMDOC = ?,"+
									"DATEDOC = ?,"+
									"ORGDOC = ?,"+
									"CODEORGDOC = ?,"+
									"PRPP = ?, "+
									"PARTY = ?,"+
									"PRNOSUBJRF = ?,"+
									"PRNATIONRF = ?,"+
									"NATIONALITY = ?,"+
									"SUBJRFNAME = ?,"+
									"CODESUBJVIDV = ?,"+
									"NAMESUBJVIDV = ?,"+
									"PRUCHPROP = ?,"+
									"DATE_ADD = ?, "+
									"DATE_EDIT = ?,"+
									"USER_ADD = ?, "+
									"USER_EDIT = ?,"+
									"PRIM = ? "+
									"Where ID = ?";
							stMainDB = DBmain.prepareStatement(sQry);
						}
					}
					if (bExecute)
					{
						int ParamIndex = 1;
						if ("".equals(sIdUpdate) || sIdUpdate==null)
						{
							stMainDB.setString(ParamIndex, sIdUnion);
							ParamIndex++;
						}
						stMainDB.setObject(ParamIndex, sIdPers);
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("NUMOKR"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("NAMEOKR"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("MESTORAB"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("DOLRAB"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("DOLRAB2"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("MESTOROJ"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("IDSTATE"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("SUBJCODE"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("NEKONFADR"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("KONFADR"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("VIDOBR"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("VIDDOC"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("SERDOC"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("NUMDOC"));
						ParamIndex++;
						stMainDB.setDate(ParamIndex, rsAdd.getDate("DATEDOC"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("ORGDOC"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("CODEORGDOC"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("PRPP"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("PARTY"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("PRNOSUBJRF"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("PRNATIONRF"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("NATIONALITY"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("SUBJRFNAME"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("CODESUBJVIDV"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("NAMESUBJVIDV"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("PRUCHPROP"));
						ParamIndex++;
						stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_ADD"));
						ParamIndex++;
						stMainDB.setDate(ParamIndex, rsAdd.getDate("DATE_EDIT"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("USER_ADD"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("USER_EDIT"));
						ParamIndex++;
						stMainDB.setString(ParamIndex, rsAdd.getString("PRIM"));
						ParamIndex++;
						if (!"".equals(sIdUpdate) && sIdUpdate!=null)
						{
							stMainDB.setString(ParamIndex, sIdUpdate);
						}
						System.out.println("Execute DML "+sShifr);
						stMainDB.executeUpdate();
						System.out.println("Execute DML "+sShifr+" ok");
					}
				}
				else
				{
					Service.WriteLog("KDL_Copy_004_"+sShifr, "clMergeDataToMainDB", "can't detect idPersona "+
							"T_"+sShifr+"="+rsAdd.getString("FAM")+rsAdd.getString("IMIA")+
							rsAdd.getString("OTCH")+rsAdd.getString("DR"));
					bContinue = false;
					System.out.println("Не определен id кандидата на добавление!!!!!!");
				}
			}
			rsAdd.close();
 			stAddDB.close();
		}		
		catch (SQLException e)
		{
			System.out.println("rollbacked...shifr="+sShifr);
	    	
			Object options[] = { "OK" };
			JOptionPane.showOptionDialog(null,
	  			e.getMessage(), "Ошибка", JOptionPane.YES_NO_OPTION,
	  			JOptionPane.ERROR_MESSAGE,null, options, options[0]);
			Service.WriteLog("KDL_Copy_003", "clMergeDataToMainDB MergeDataShifr "+sShifr, e.getMessage());
			bContinue = false;
			e.printStackTrace();
		}
		return bContinue;
	}
	
}
