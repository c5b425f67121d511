/*
 * Copies every record tied to one union id from a source database into the connection DBnew, plus
 * the whole ATTACH_IMAGE table from a second source connection. For each table it first creates a
 * session-temporary linked table in DBnew. That link reaches the source by the URL and user read
 * from the given connection's metadata, and its source side is a filtered query. It then
 * materializes the linked rows as a real table of the same name with CREATE TABLE AS SELECT. The
 * steps run in a fixed order because several later copies filter against tables already created
 * locally (PERSONA, T_DI, T_DI_332). It returns true only if the metadata reads and every
 * statement succeed, after which DBnew is committed.
 */
package dorleRo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import kdFuncLbr.kdService;

public class clCopyDataToNewDB
{
	private kdService	Service	= new kdService();
	
	/**
	 * Carries success through both phases and is the return value; the first SQLException in
	 * either phase sets it to false.
	 */
	private boolean		bContinue = true;

	/**
	 * Holds whichever statement the current step is running; each step reassigns it.
	 */
	private PreparedStatement pLink;
	
	/**
	 * URL and user of the main source, read from metadata so every linked table connects to the
	 * same database as DBmain.
	 */
	private String sUrl = null;
	
	private String sLogin = null;
	
	/**
	 * URL and user of the second source, used only for the ATTACH_IMAGE link.
	 */
	private String sUrlAttach = null;
	
	private String sLoginAttach = null;
	
	/**
	 * Passed as the password in every link definition; nothing in this class assigns it another
	 * value.
	 */
	private String sPassword = "";

	public boolean CopyDataToNewDB(Connection DBmain, Connection DBmainAttach,  Connection DBnew, String sIdUnion)
	{
		try
		{
			// The link statements need these values as text, so they are read once here, before
			// any copying starts.
			sUrl = DBmain.getMetaData().getURL().toString();
			
			sLogin = DBmain.getMetaData().getUserName().toString();
			
			sUrlAttach = DBmainAttach.getMetaData().getURL().toString();
			
			sLoginAttach = DBmainAttach.getMetaData().getUserName().toString();
		} 
		catch (SQLException e)
		{
			Service.WriteLog("KDL_Copy_001", "clCopyDataToNewDB", e.getMessage());
			
			e.printStackTrace();
			
			// A failure here skips the whole copy phase, and the method returns false without
			// touching DBnew.
			bContinue = false;
		}
		
		if (bContinue)
		{ 			
			// The id sits in a literal nested inside another quoted literal,
			// so each quote must be doubled twice
			if (sIdUnion != null)
			{
				// Example: an id O'B becomes O''''B. The outer link literal reduces '' to ', so
				// the inner query receives 'O''B', which that query reads as O'B.
				sIdUnion = sIdUnion.replace("'", "''''");
			}
			
			try 
			{
				// The link arguments are driver, URL, user, password and source. The source here
				// is a parenthesized query, so only VBRS rows joined to this union through T_UNION
				// are visible through L_VBRS.
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_VBRS ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT V.* " 
							+ "FROM VBRS V, " 
							+ "T_UNION T " 
							+ "Where V.IDVBR = T.IDVBR " 
							+ "and T.IDUNION = ''" + sIdUnion + "''" 
						+ ")' " 
						+ ") READONLY;"
				);
	
				pLink.executeUpdate();
				
				// Copies the linked rows into a real table named like the source, so DBnew ends up
				// with the same table names; the L_ link itself is temporary to this session.
				pLink = DBnew.prepareStatement("Create Table VBRS as Select * From L_VBRS");
					
				pLink.executeUpdate();
				
				pLink.close();	
					
				// Defaults are fetched only for VBR ids that belong to the union, by joining
				// VBRSDEFOULT to VBRS and T_UNION on the source side.
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_VBRSDEFOULT ('', '" 
							+ sUrl + "',"
							+ "'" + sLogin + "'," 
							+ "'" + sPassword + "', " 
							+ "'(" 
								+ "SELECT VD.* " 
								+ "FROM VBRSDEFOULT VD, " 
								+ "VBRS V, " 
								+ "T_UNION T " 
								+ "Where VD.IDVBR = V.IDVBR " 
								+ "and V.IDVBR = T.IDVBR "
								+ "and T.IDUNION = ''" + sIdUnion + "''" 
							+ ")'"
							+ ") READONLY;"	
					);
				
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table VBRSDEFOULT as Select * From L_VBRSDEFOULT");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				// Only the T_UNION rows of this union are copied; the PERSONA step below still
				// reads the source T_UNION, not this copy.
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_UNION ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT * " 
							+ "FROM T_UNION " 
							+ "Where IDUNION = ''" + sIdUnion + "''"
						+ ")'" 
						+ ") READONLY;"	
					);
				
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table T_UNION as Select * From L_T_UNION");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				// KD_CONFIG has no union filter, so the whole table is copied; ABOUT_PO below is
				// copied in full the same way.
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_KD_CONFIG ('', '" 
							+ sUrl + "',"
							+ "'" + sLogin + "'," 
							+ "'" + sPassword + "', " 
							+ "'(" 
								+ "SELECT * " 
								+ "FROM KD_CONFIG "
							+ ")'" 	
							+ ") READONLY;"
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table KD_CONFIG as Select * From L_KD_CONFIG");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				// The person set is every idPersona referenced by this union in T_UNION (non-null
				// only), T_148, T_189 or T_316. UNION removes duplicates, so a person found in two
				// of these tables is copied once.
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_PERSONA ('', '" 
							+ sUrl + "',"
							+ "'" + sLogin + "'," 
							+ "'" + sPassword + "', " 
							+ "'(" 
								+ "SELECT * " 
								+ "FROM PERSONA " 
								+ "where idPersona IN ("
									+ "select idPersona From T_union where idPersona is NOT NULL and  idUnion=''" + sIdUnion + "''"
									+ "union "
									+ "select idPersona From T_148 where idUnion=''" + sIdUnion + "''"
									+ "union "
									+ "select idPersona From T_189 where idUnion=''" + sIdUnion + "''"
									+ "union "
									+ "select idPersona From T_316 where idUnion=''" + sIdUnion + "''"										
								+ ")"
							+ ")'"
							+ ") READONLY;"
					);
				pLink.executeUpdate();		
				
				pLink = DBnew.prepareStatement("Create Table PERSONA as Select * From L_PERSONA");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				// PERSONA_RO rows are picked with the same four-table person set as PERSONA.
				pLink =  DBnew
					.prepareStatement(
						"CREATE LOCAL TEMPORARY LINKED TABLE L_PERSONA_RO ('', '" 
								+ sUrl + "',"
								+ "'" + sLogin + "'," 
								+ "'" + sPassword + "', " 
								+ "'(" 
									+ "SELECT * " 
									+ "FROM PERSONA_RO " 
									+ "where idPersona IN ("
										+ "select idPersona From T_union where idPersona is NOT NULL and  idUnion=''" + sIdUnion + "''"
										+ "union "
										+ "select idPersona From T_148 where idUnion=''" + sIdUnion + "''"
										+ "union "
										+ "select idPersona From T_189 where idUnion=''" + sIdUnion + "''"
										+ "union "
										+ "select idPersona From T_316 where idUnion=''" + sIdUnion + "''"										
									+ ")"	
								+ ")'"
								+ ");"
						);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table PERSONA_RO as Select * From L_PERSONA_RO");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_ABOUT_PO ('', '" 
							+ sUrl + "',"
							+ "'" + sLogin + "'," 
							+ "'" + sPassword + "', " 
							+ "'(" 
								+ "SELECT * " 
								+ "FROM ABOUT_PO " 
							+ ")'  "
							+ ") READONLY;"
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table ABOUT_PO as Select * From L_ABOUT_PO");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_REGGR ('', '" 
							+ sUrl + "',"
							+ "'" + sLogin + "'," 
							+ "'" + sPassword + "', " 
							+ "'(" 
								+ "SELECT * " 
								+ "FROM REGGR " 
								+ "Where IDUNION = ''" + sIdUnion + "''"	
							+ ")'"
							+ ") READONLY;"
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table REGGR as Select * From L_REGGR");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				// REGGRTERR has no union column of its own in this query, so its rows are found
				// through their REGGR group, which carries IDUNION.
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_REGGRTERR ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT RT.* " 
							+ "FROM REGGRTERR RT, " 
							+ "REGGR RG " 
							+ "Where RT.IDRG = RG.IDRG " 
							+ "and RG.IDUNION = ''" + sIdUnion + "''" 
						+ ")'"
						+ ") READONLY;"
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table REGGRTERR as Select * From L_REGGRTERR");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_189 ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT * " 
							+ "FROM T_189 " 
							+ "Where IDUNION = ''" + sIdUnion + "''"
						+ ")'"
						+ ") READONLY;"
					);
				
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table T_189 as Select * From L_T_189");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_316 ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT * " 
							+ "FROM T_316 " 
							+ "Where IDUNION = ''" + sIdUnion + "''"
						+ ")'"
						+ ") READONLY;"
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table T_316 as Select * From L_T_316");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_317 ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT * " 
							+ "FROM T_317 "
							+ "Where IDUNION = ''" + sIdUnion + "''"
						+ ")'"
						+ ") READONLY;"
					);
				
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table T_317 as Select * From L_T_317");
					
				pLink.executeUpdate();
					
				pLink.close();
				
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_148 ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT * " 
							+ "FROM T_148 " 
							+ "Where IDUNION = ''" + sIdUnion + "''"
						+ ")'"
						+ ") READONLY;"
					);
				
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table T_148 as Select * From L_T_148");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_PERSONA_OBR ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT * " 
							+ "FROM PERSONA_OBR " 
							+ "Where IDUNION = ''"+ sIdUnion +"''"
						+ ")'"
						+ ") READONLY;"
					);
					
				pLink.executeUpdate();
					
				// The second filter keeps only rows whose person was copied into the local PERSONA
				// table. This step therefore has to run after the PERSONA step.
				pLink = DBnew.prepareStatement("Create Table PERSONA_OBR as Select * From L_PERSONA_OBR Where IDPERSONA in (Select IDPERSONA From PERSONA)");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_PERSONA_SUDIM ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT * " 
							+ "FROM PERSONA_SUDIM " 
							+ "Where IDUNION = ''" + sIdUnion + "''"	
						+ ")'"
						+ ") READONLY;"
					);
				
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table PERSONA_SUDIM as Select * From L_PERSONA_SUDIM Where IDPERSONA in (Select IDPERSONA From PERSONA)");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_DI ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT * " 
							+ "FROM T_DI " 
							+ "Where IDUNION = ''" + sIdUnion + "''"
						+ ")'"
						+ ") READONLY;"
					);
					
				pLink.executeUpdate();
					
				// Records of this union whose person is not in the local PERSONA table are dropped
				// here. That narrowed T_DI then decides which rows the T_DI_3xx tables below keep.
				pLink = DBnew.prepareStatement("Create Table T_DI as Select * From L_T_DI Where IDPERSONA in (Select IDPERSONA From PERSONA)");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				// The source query finds T_DI_331 rows through the source T_DI for this union. The
				// local filter then keeps only IDDI values that survived into the local T_DI, so
				// this step depends on the T_DI step having run.
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_DI_331 ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT TT.* " 
							+ "FROM T_DI_331 TT, " 
							+ "T_DI T " 
							+ "Where T.IDUNION = ''" + sIdUnion + "''" 
							+ "and TT.IDDI = T.IDDI " 
						+ ")'"
						+ ") READONLY;"
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table T_DI_331 as Select * From L_T_DI_331 Where IDDI IN (Select IDDI From T_DI)");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_DI_332 ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT TT.* " 
							+ "FROM T_DI_332 TT, " 
							+ "T_DI T " 
							+ "Where T.IDUNION = ''" + sIdUnion + "''" 
							+ "and TT.IDDI = T.IDDI " 
						+ ")'"
						+ ") READONLY;"
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table T_DI_332 as Select * From L_T_DI_332 Where IDDI IN (Select IDDI From T_DI)");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				// Detail rows hang off T_DI_332 by IDSHIFRDI = T_DI_332.ID, two joins away from
				// the union id.
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_DI_332DETAIL ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT T1.* " 
							+ "FROM T_DI_332 TT, " 
							+ "T_DI_332DETAIL T1, " 
							+ "T_DI T " 
							+ "Where T.IDUNION = ''" + sIdUnion + "''" 
							+ "and TT.IDDI = T.IDDI " 
							+ "and T1.IDSHIFRDI = TT.ID "							
						+ ")'" 
						+ ") READONLY;"
					);
					
				pLink.executeUpdate();
					
				// Filtering by the local T_DI_332 ids keeps details only for parent rows that were
				// themselves kept, so this step must follow the T_DI_332 step.
				pLink = DBnew.prepareStatement("Create Table T_DI_332DETAIL as Select * From L_T_DI_332DETAIL Where IDSHIFRDI IN (Select ID From T_DI_332)");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_DI_333 ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT TT.* " 
							+ "FROM T_DI_333 TT, " 
							+ "T_DI T " 
							+ "Where T.IDUNION = ''" + sIdUnion + "''" 
							+ "and TT.IDDI = T.IDDI"
						+ ")'"
						+ ") READONLY;"
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table T_DI_333 as Select * From L_T_DI_333 Where IDDI IN (Select IDDI From T_DI)");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_DI_334 ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT TT.* " 
							+ "FROM T_DI_334 TT, " 
							+ "T_DI T " 
							+ "Where T.IDUNION = ''" + sIdUnion + "''" 
							+ "and TT.IDDI = T.IDDI"
						+ ")'" 
						+ ") READONLY;"
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table T_DI_334 as Select * From L_T_DI_334 Where IDDI IN (Select IDDI From T_DI)");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_DI_335 ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT TT.* " 
							+ "FROM T_DI_335 TT, " 
							+ "T_DI T " 
							+ "Where T.IDUNION = ''" + sIdUnion + "''" 
							+ "and TT.IDDI = T.IDDI"
						+ ")'"
						+ ") READONLY;"	
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table T_DI_335 as Select * From L_T_DI_335 Where IDDI IN (Select IDDI From T_DI)");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_DI_339 ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT TT.* " 
							+ "FROM T_DI_339 TT, " 
							+ "T_DI T " 
							+ "Where T.IDUNION = ''" + sIdUnion + "''" 
							+ "and TT.IDDI = T.IDDI"
						+ ")'" 
						+ ") READONLY;"
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table T_DI_339 as Select * From L_T_DI_339 Where IDDI IN (Select IDDI From T_DI)");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_DI_345 ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT TT.* " 
							+ "FROM T_DI_345 TT, " 
							+ "T_DI T " 
							+ "Where T.IDUNION = ''" + sIdUnion + "''" 
							+ "and TT.IDDI = T.IDDI"
						+ ")'"
						+ ") READONLY;"	
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table T_DI_345 as Select * From L_T_DI_345 Where IDDI IN (Select IDDI From T_DI)");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_305 ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT * " 
							+ "FROM T_305 " 
							+ "Where IDUNION = ''" + sIdUnion + "''"	
						+ ")'"
						+ ") READONLY;"
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table T_305 as Select * From L_T_305");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_T_DOVERUPOL ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT * " 
							+ "FROM T_DOVERUPOL " 
							+ "Where IDUNION = ''" + sIdUnion + "''"
						+ ")'"
						+ ") READONLY;"	
					);
				
				pLink.executeUpdate();
					
				// NVL maps a null IDPERSONA to 99, and 99 is always in the IN set through the dual
				// row. For example, a row with null person is kept, a row whose person is in
				// PERSONA is kept, and a row with any other person id is dropped.
				pLink = DBnew.prepareStatement("Create Table T_DOVERUPOL as Select * From L_T_DOVERUPOL Where NVL(IDPERSONA, 99) in (Select IDPERSONA From PERSONA union Select 99 From dual)");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_ATTACH_DOCS ('', '" 
						+ sUrl + "',"
						+ "'" + sLogin + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT * " 
							+ "FROM ATTACH_DOCS " 
							+ "Where IDUNION = ''" + sIdUnion + "''"
						+ ")'"
						+ ") READONLY;"		
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table ATTACH_DOCS as Select * From L_ATTACH_DOCS");
					
				pLink.executeUpdate();
					
				pLink.close();
					
				// This link uses the second connection's URL and user and copies ATTACH_IMAGE
				// whole, with no union filter.
				pLink =  DBnew.prepareStatement(
					"CREATE LOCAL TEMPORARY LINKED TABLE L_ATTACH_IMAGE ('', '" 
						+ sUrlAttach + "',"
						+ "'" + sLoginAttach + "'," 
						+ "'" + sPassword + "', " 
						+ "'(" 
							+ "SELECT * " 
							+ "FROM ATTACH_IMAGE " 
						+ ")' "
						+ ") READONLY;"		
					);
					
				pLink.executeUpdate();
					
				pLink = DBnew.prepareStatement("Create Table ATTACH_IMAGE as Select * From L_ATTACH_IMAGE");
					
				pLink.executeUpdate();
					
				pLink.close();
				
				// A single commit after all tables are created; it is reached only if every step
				// above succeeded.
				DBnew.commit();
			}
			catch (SQLException e1)
			{
				// The first failing statement ends the copy at that step, so later tables are
				// never created, and the method returns false.
				Service.WriteLog("KDL_Copy_002", "clCopyDataToNewDB", e1.getMessage());
				bContinue = false;				
				e1.printStackTrace();
			}											
		}	
		
		return bContinue;
	}
}
