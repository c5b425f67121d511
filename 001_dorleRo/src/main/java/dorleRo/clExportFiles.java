/*
 * Exports the data of one union, optionally narrowed to one candidate, from a database into
 * per-code text files, one .xls workbook and attachment images under a chosen folder. The entry
 * method clExportFiles stores the connections, code list, ids, path and mode in fields and creates
 * the text catalog. It then either runs the export on the caller's thread or opens a wait window
 * whose windowOpened handler starts it on a new thread. ExpWithoutThreat walks the code array
 * once, after appending the pseudo-codes OBR, SDM and ATTACH behind the last real code, and each
 * matching block queries rows and writes one line per row through shared helpers. Progress and the
 * current code name go to the wait window, which is disposed at the end.
 */
package dorleRo;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import kdFuncLbr.DBfunctions;
import kdFuncLbr.frameFunctions;
import kdFuncLbr.kdService;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Instances keep the counters nUpolAttach and nDoverAttach between runs, because nothing resets
 * them, so a second run on the same object continues the numbering of attachment file names.
 */
public class clExportFiles 
{
	/**
	 * Gate for the export loop and for the window-close handlers. It starts true, and in this
	 * class it is set false only when clExportFiles catches an exception while preparing or
	 * running the export.
	 */
	private boolean bContinue = true;
	/**
	 * Code being processed; the loop updates it for every entry, and windowClosed shows it in the
	 * error message.
	 */
	private String sCurrentShifr;
	private frameFunctions frameFunctions = new frameFunctions();
	private kdService kdService = new kdService();
	private DBfunctions DBfunctions = new DBfunctions();
	/**
	 * Wait window with the progress bar, the text field and the bClose flag. It is created only
	 * when the mode is not NOPROGRESSBAR, which is why every access is guarded by IsProgress.
	 */
	private frWaitExport frameWaitExport;
	/**
	 * Folder for the generated text and xls files: sPath plus the name returned by
	 * GetCatalogSaveTxt. Attachment images are written under sPath itself, not here.
	 */
	private String sCatalogTxt = "";
	/**
	 * Running numbers used in the file names of upol-type and dover-type images in the ATTACH
	 * block.
	 */
	private int nUpolAttach = 0;
	private int nDoverAttach = 0;
	/**
	 * DBconn serves all data queries; DB_Attach is used only to read image blobs from ATTACH_IMAGE
	 * and is handed to ExportDocAttach.
	 */
	private Connection DBconn;
	private Connection DB_Attach;
	/**
	 * Codes to export, processed in array order. The array must contain an empty or null entry
	 * followed by at least two more slots, because the run writes OBR, SDM and ATTACH there.
	 */
	private String[] sMasShifrs; 
	private String sIdUnion;
	/**
	 * When non-empty, sIdCand narrows most blocks to the person of one T_316 row; when empty or
	 * null, VIDVIBREF decides whose rows are taken.
	 */
	private String sIdCand;
	private String sPath;
	/**
	 * Only the value NOPROGRESSBAR, in any letter case, changes behaviour: the run is synchronous,
	 * with no window and no final message.
	 */
	private String sMode;
	
	/**
	 * Returns FAM_IMIA_OTCH_ddMMyyyy of the T_DOVERUPOL row that an attachment points to, used as
	 * a file-name suffix. Example: family A, name B, patronymic C, born 5 March 1990 gives
	 * A_B_C_05031990. It returns an empty string when no row matches or when a SQLException is
	 * caught.
	 */
	private String GetFIOdoverUpolByAttach(Connection DBconn, String sIdAttach)
	{
		String sFIO = "";
		
		try 
		{
			// The proxy record is reached through the attachment's IDDOVERUPOL; only the first
			// matching row is read.
			PreparedStatement pSQLdu = DBconn.prepareStatement(
					"Select DU.FAM ||'_'|| DU.IMIA ||'_'||DU.OTCH ||'_'|| FORMATDATETIME(DU.DATEROJ, 'ddMMyyyy')  as FIODU " +				
					"From ATTACH_DOCS A, T_DOVERUPOL DU " +
					"Where A.IDATTACH = ? and A.IDDOVERUPOL=DU.ID");
			pSQLdu.setObject(1, sIdAttach);
			ResultSet rsDU = pSQLdu.executeQuery();
			if (rsDU.next())
			{
        		sFIO = rsDU.getString("FIODU");
			}
			rsDU.close();
			pSQLdu.close();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}		
		
		return sFIO;		
	}
	

	/**
	 * True unless sMode equals NOPROGRESSBAR ignoring case. A null sMode also gives true, because
	 * equalsIgnoreCase(null) returns false.
	 */
	private boolean IsProgress()
	{
		if ("NOPROGRESSBAR".equalsIgnoreCase(sMode))
			return false;
		else
			return true;
	}
	
	/**
	 * Runs the whole export on a new thread and returns at once. Nothing waits for that thread;
	 * completion shows only through ExpWithoutThreat disposing the wait window. It is called from
	 * windowOpened, so the window is on screen before work begins.
	 */
	public void StartExpThread()
	{
		Thread ThreadSQLExec = new Thread
		(new Runnable() { public void run() 
		{
			ExpWithoutThreat();
		} 
		}
		);
	    ThreadSQLExec.start();
	}	

	/**
	 * Performs the export on the calling thread. One code can match several of the if-blocks
	 * below: 137 and 245 each match their own block and also the RO block. SQL and IO errors are
	 * caught inside the blocks, printed or logged, and the loop then moves on to the next code.
	 */
	private void ExpWithoutThreat() 
	{
		PreparedStatement pSQLtmp = null;
		String sDistrMode = "";
		String sVidVibRef = "";
		
		// Step counter pushed to the progress bar before and after each stage. It is not scaled to
		// the bar's range; the bar is forced to 100 at the end.
		int nProgress = 0;
		int nIndex;
		int nIndexObr = -1;
		int nIndexSdm = -1;
		int nIndexAttach = -1;
		
		if (IsProgress())
			frameWaitExport.progressBar.setValue(nProgress);
		
		nProgress++;

		// Finds the first entry that is empty or null; a null also stops the scan, because
		// "".equals(null) is false. Example: for {"16","189","",...} nIndex becomes 2, so OBR, SDM
		// and ATTACH go into slots 2, 3 and 4 and are processed last. Without those three slots an
		// ArrayIndexOutOfBoundsException is thrown.
		for (nIndex = 0; !"".equals(sMasShifrs[nIndex]) && sMasShifrs[nIndex] != null; nIndex++);
		nIndexObr = nIndex;
		nIndexSdm = nIndex+1;
		nIndexAttach = nIndex+2;
		sMasShifrs[nIndexObr] = "OBR";
		sMasShifrs[nIndexSdm] = "SDM";
		sMasShifrs[nIndexAttach] = "ATTACH";
		
		//режим распределения и вид выдвижения для объединения
        try 
        {
			// One query gives both the union's VIDVIBREF and the global DISTRMODE from KD_CONFIG.
			// The blocks below use VIDVIBREF "1" or "2" to choose whose rows are exported, and
			// DISTRMODE "2" to skip codes 16, 189 and 148. On a SQLException both values stay
			// empty strings.
			pSQLtmp = DBconn.prepareStatement(
					"SELECT U.IDPERSONA, V.VIDVIBREF, (Select DISTRMODE From KD_CONFIG) DISTRMODE " +
					"FROM VBRS V,T_UNION U where U.IDVBR=V.IDVBR and U.IDUNION=?");
			pSQLtmp.setString(1, sIdUnion);
			ResultSet rs1 = pSQLtmp.executeQuery();
			rs1.next();
			sDistrMode = rs1.getString("DISTRMODE");
			sVidVibRef = rs1.getString("VIDVIBREF");
			rs1.close();
			pSQLtmp.close();
		} 
        catch (SQLException e1) 
        {
			e1.printStackTrace();
		}
		
		
		// The loop stops at the end of the array, at the first empty or null entry (normally the
		// slot after ATTACH), or when bContinue becomes false.
		for (nIndex = 0; nIndex < sMasShifrs.length && ( !"".equals(sMasShifrs[nIndex]) && sMasShifrs[nIndex] != null ) && bContinue; nIndex++)
		{
			//формируем выходные файлы 
			sCurrentShifr = sMasShifrs[nIndex];
			
			if (IsProgress())
				frameWaitExport.textField1.setText("");
			
			// Code 137 produces one summary line for the union and candidate, then exports the
			// images of union-level documents that belong to neither a person nor a proxy record.
			if ("137".equals(sCurrentShifr))
			{
					if (IsProgress())
						frameWaitExport.progressBar.setValue(nProgress);
					
					nProgress++;

					//текущий процесс
					if (IsProgress())
						frameWaitExport.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr,"")+" (1 из 1)");

					// GetOutExportStrByShift builds the whole output line for a code from ids.
					// Here it receives both sIdCand and sIdUnion, while most other blocks pass a
					// row id and an empty union id.
					String sFileStr = frameFunctions.GetOutExportStrByShift(DBconn, sIdCand, sIdUnion, sCurrentShifr).trim();

					// isCanCreateFile gates every writer in this method. When it returns false the
					// file is skipped, but the attachment export below still runs.
					if (kdService.isCanCreateFile(sCatalogTxt, sCurrentShifr))
	    			{
						PrintWriter writer = kdService.CreateFile(sCatalogTxt, sCurrentShifr);
						try 
						{
							writer.println(sFileStr);
					    } 
				        finally 
				        {
				          if (writer != null) writer.close();
				        }					
	    			}
					
					//Приложение доверенности
					try
					{
						// Rows are ordered by IDDOC and then NUMPP, so all images of one document
						// arrive together; the loop relies on this to compute the target folder
						// once per document.
						pSQLtmp = DBconn.prepareStatement(
								"Select T.IDATTACH, T.IDDOC, T.SHIFROBJ " +
								"From ATTACH_DOCS T " +
								"where T.IDUNION=? and T.IDPERSONA is NULL and T.IDDOVERUPOL is null " +
								"Order By T.IDDOC, T.NUMPP");
						pSQLtmp.setString(1, sIdUnion);
						ResultSet rs = pSQLtmp.executeQuery();
						int nNumUpolDover = 0;
						String sIdDoc_Old = "";
						String sPathAttach = "";
	        		    while (rs.next()) 
	        		    {
	        		    	//вложения без привязки к лицу выгружаем в локальный каталог
	        		    	
	        		    	if (("245".equals(rs.getString("SHIFROBJ"))) && !("1".equals(sVidVibRef)))
	        		    	{
	        		    		//вложения шифра 245 выгружаются только при виде выдвижения "1"
	        		    		continue;
	        		    	}	        		    	
	        		    	
	        		    	// A new IDDOC resets nNumUpolDover and computes the folder with
	        		    	// counter 0. Later rows of the same document reuse that folder.
	        		    	if (!sIdDoc_Old.equals(rs.getString("IDDOC")))
	        		    	{
								//изменился документ - обнуляем счетчик
								nNumUpolDover = 0;
	        		    		sPathAttach = sPath + File.separator + kdService.GetAttachPathImageCatalog(DBconn, sIdUnion, null, null, rs.getString("SHIFROBJ"), rs.getString("IDDOC"), nNumUpolDover);
	        		    		sIdDoc_Old = rs.getString("IDDOC");
	        		    	}     		    	        		    	
	        		    	
							// Documents of the four Zayav kinds get a running number within the
							// document, which is passed to ExportDocAttach; other documents keep
							// 0. Example: three images of one dover document are exported with 1,
							// 2 and 3, and the next document starts again from 0 before its first
							// increment.
							if (kdService.IsZayavDoverDoc(rs.getString("IDDOC")) || kdService.IsZayavUpolDoc(rs.getString("IDDOC")) || kdService.IsZayavUpolRODoc(rs.getString("IDDOC")) || kdService.IsZayavUpolFVDoc(rs.getString("IDDOC")) )
							{
								nNumUpolDover++;
							}

	        		    	// forceMkdir creates any missing parent folders and leaves an existing
	        		    	// folder alone. An IOException from it or from the export ends the
	        		    	// attachment loop for this code, because the try wraps the whole
	        		    	// while.
	        		    	FileUtils.forceMkdir(new File(sPathAttach));
	        		    	kdService.ExportDocAttach(DB_Attach, rs.getObject("IDATTACH"), rs.getString("IDDOC"), sPathAttach, nNumUpolDover);        		    	
	        		    }
					}
					catch (SQLException e) 
					{
						e.printStackTrace();
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}					

					
					if (IsProgress())
						frameWaitExport.progressBar.setValue(nProgress);
					
					nProgress++;					
			}

			
			// Code 245 works like 137, with two differences: the summary line is built from the
			// union alone, since the candidate id is empty, and there is no 245 filter, so every
			// union-level attachment is exported.
			if ("245".equals(sCurrentShifr))
			{
    			if (IsProgress())
    				frameWaitExport.progressBar.setValue(nProgress);
    			
				nProgress++;					

				//текущий процесс
				if (IsProgress())
					frameWaitExport.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr,"")+" (1 из 1)");

				String sFileStr = frameFunctions.GetOutExportStrByShift(DBconn, "", sIdUnion, sCurrentShifr).trim();

				if (kdService.isCanCreateFile(sCatalogTxt, sCurrentShifr))
    			{
					PrintWriter writer = kdService.CreateFile(sCatalogTxt, sCurrentShifr);
					try 
					{
						writer.println(sFileStr);
				    } 
			        finally 
			        {
			          if (writer != null) writer.close();
			        }      					
    			}
				
				if (IsProgress())
					frameWaitExport.progressBar.setValue(nProgress);
				
				nProgress++;
				

				//Приложение доверенности
				try
				{
					pSQLtmp = DBconn.prepareStatement(
							"Select T.IDATTACH, T.IDDOC, T.SHIFROBJ " +
							"From ATTACH_DOCS T " +
							"where T.IDUNION=? and T.IDPERSONA is NULL and T.IDDOVERUPOL is null " +
							"Order By T.IDDOC, T.NUMPP");
					pSQLtmp.setString(1, sIdUnion);
					ResultSet rs = pSQLtmp.executeQuery();
					int nNumUpolDover = 0;
					String sIdDoc_Old = "";
					String sPathAttach = "";
        		    while (rs.next()) 
        		    {
        		    	//вложения без привязки к лицу выгружаем в локальный каталог
        		    	
        		    	if (!sIdDoc_Old.equals(rs.getString("IDDOC")))
        		    	{
							//изменился документ - обнуляем счетчик
							nNumUpolDover = 0;
        		    		sPathAttach = sPath + File.separator + kdService.GetAttachPathImageCatalog(DBconn, sIdUnion, null, null, rs.getString("SHIFROBJ"), rs.getString("IDDOC"), nNumUpolDover);
        		    		sIdDoc_Old = rs.getString("IDDOC");
        		    	}     		    	        		    	
        		    	
						if (kdService.IsZayavDoverDoc(rs.getString("IDDOC")) || kdService.IsZayavUpolDoc(rs.getString("IDDOC")) || kdService.IsZayavUpolRODoc(rs.getString("IDDOC")) || kdService.IsZayavUpolFVDoc(rs.getString("IDDOC")) )
						{
							nNumUpolDover++;
						}

        		    	FileUtils.forceMkdir(new File(sPathAttach));
        		    	kdService.ExportDocAttach(DB_Attach, rs.getObject("IDATTACH"), rs.getString("IDDOC"), sPathAttach, nNumUpolDover);        		    	
        		    }
				}
				catch (SQLException e) 
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}				
			}
			
			
			// Both 137 and 245 also produce the RO file of persons and their relatives, so a list
			// holding both codes builds RO twice.
			if ("137".equals(sCurrentShifr) || "245".equals(sCurrentShifr))
			{
    			if (IsProgress())
    				frameWaitExport.progressBar.setValue(nProgress);
				
				nProgress++;					

				//текущий процесс
				if (IsProgress())
					frameWaitExport.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr,"")+" (1 из 1)");

				//данные по родственникам (файл RO)
				try
				{
					// Shared select list for RO; the FROM part and filters are appended per case
					// below. Person and relative columns have distinct aliases (FAM versus FAM_RO,
					// DATEROJ versus DATEROJ_RO) because both tables use the same column names.
					String sSQLadd1 = 
							"Select P.FAM,P.IMIA,NVL(P.OTCH, '') OTCH,FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') DATEROJ,P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO, " +
	
							"NVL2(RO.IDPERSONARO, RO.FAM ||' '|| RO.IMIA || NVL2(NULLIF(RO.OTCH, ''),  ' '||RO.OTCH, '') ||', '|| FORMATDATETIME(RO.DATEROJ, 'dd.MM.yyyy') || 'г.р.', '' ) as FIO_RO, " +
									
							"NVL(RO.VIDRO, '') VIDRO," +
							"NVL(RO.FAM, '') FAM_RO," +
							"NVL(RO.IMIA, '') IMIA_RO," +
							"NVL(RO.OTCH, '') OTCH_RO," +
							"NVL2(RO.DATEROJ, FORMATDATETIME(RO.DATEROJ, 'dd.MM.yyyy'), '') DATEROJ_RO," +
							
							"NVL(RO.INN, '') INN, " +
							"NVL(RO.SNILS, '') SNILS, " +
							"NVL(RO.MESTOROJ, '') MESTOROJ," +
							"NVL2(RO.IDSTATE, TO_CHAR(RO.IDSTATE), '') IDSTATE, " +
							"NVL(RO.SUBJCODE, '') SUBJCODE, " +
							"NVL(RO.PRNOSUBJRF, '') PRNOSUBJRF, " +
							"NVL(RO.NEKONFADR, '') NEKONFADR," +
							"NVL(RO.KONFADR, '') KONFADR,"+
							
							"NVL(RO.VIDDOC, '') VIDDOC," +
							"NVL(RO.SERDOC, '') SERDOC," +
							"NVL(RO.NUMDOC, '') NUMDOC," +
							"NVL2(RO.DATEDOC, FORMATDATETIME(RO.DATEDOC, 'dd.MM.yyyy'), '') DATEDOC," +
							"NVL(RO.ORGDOC, '') ORGDOC," +
	
							"NVL(RO.CODEORGDOC, '') CODEORGDOC," +
							"NVL(RO.PRIM, '') PRIM ";
	
					// This choice of query recurs in most blocks. A candidate id restricts rows to
					// the person of that T_316 row. Otherwise VIDVIBREF "1" takes the union's own
					// person from T_UNION, and "2" takes the persons listed in T_148 for the
					// union.
					if ( (sIdCand != null) && (!"".equals(sIdCand)))
					{
						pSQLtmp = DBconn.prepareStatement(
								sSQLadd1 +
								"From  " +
								"PERSONA P, " +
								"PERSONA_RO RO, " +
								"T_316 TT " +
								"where P.IDPERSONA = RO.IDPERSONA " +
								"and TT.IDPERSONA = P.IDPERSONA " +
								"and TT.IDUNION=? " +
								"and TT.ID = ? " +
								"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ");
						pSQLtmp.setString(1, sIdUnion);
						pSQLtmp.setString(2, sIdCand);
					}
					else
					{
						if ("1".equals(sVidVibRef))
						{
							pSQLtmp = DBconn.prepareStatement(
									sSQLadd1 +
									"From  " +
									"PERSONA P, " +
									"PERSONA_RO RO, " +
									"T_UNION U " +
									"where P.IDPERSONA = RO.IDPERSONA " +
									"and U.IDPERSONA = P.IDPERSONA " +
									"and U.IDUNION=? " +
									"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ");
							pSQLtmp.setString(1, sIdUnion);							
						}						
						
						if ("2".equals(sVidVibRef))
						{
							pSQLtmp = DBconn.prepareStatement(
									sSQLadd1 +
									"From  " +
									"PERSONA P, " +
									"PERSONA_RO RO, " +
									"T_148 TT " +
									"where P.IDPERSONA = RO.IDPERSONA " +
									"and TT.IDPERSONA = P.IDPERSONA " +
									"and TT.IDUNION=? " +
									"and TT.IDUNION = ? " +
									"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ");
							pSQLtmp.setString(1, sIdUnion);							
							pSQLtmp.setString(2, sIdUnion);							
						}						
						
					}
					
					
					// The result set is opened even when the RO file cannot be created; it is
					// closed below in either case.
					ResultSet rs = pSQLtmp.executeQuery();
					PrintWriter writerRO = null;
    			
					if (kdService.isCanCreateFile(sCatalogTxt, "RO"))
	    			{
						writerRO = kdService.CreateFile(sCatalogTxt, "RO");
						try 
		        		{						
		        		    // Each person/relative pair becomes 24 fields joined by "#" with no
		        		    // trailing separator. The field order differs from the select list:
		        		    // PRNOSUBJRF and SNILS come last. IDSTATE is replaced by a name
		        		    // through GetNameStateFromId, which means one lookup per row.
		        		    while (rs.next()) 
		        		    {
		        		    	//физлицо и его родственник, поля через "#"
								String sFileStr = rs.getString("FAM") + "#"
										+ rs.getString("IMIA") + "#"
										+ rs.getString("OTCH") + "#"
										+ rs.getString("DATEROJ") + "#"
										+ rs.getString("FAM_RO") + "#"
										+ rs.getString("IMIA_RO") + "#"
										+ rs.getString("OTCH_RO") + "#"
										+ rs.getString("DATEROJ_RO") + "#"
										+ rs.getString("VIDRO") + "#"
										+ rs.getString("INN") + "#"
										+ rs.getString("MESTOROJ") + "#"
										+ DBfunctions.GetNameStateFromId(DBconn, rs.getString("IDSTATE")) + "#"
										+ rs.getString("SUBJCODE") + "#"
										+ rs.getString("NEKONFADR") + "#"
										+ rs.getString("KONFADR") + "#"
										+ rs.getString("VIDDOC") + "#"
										+ rs.getString("SERDOC") + "#"
										+ rs.getString("NUMDOC") + "#"
										+ rs.getString("DATEDOC") + "#"
										+ rs.getString("ORGDOC") + "#"
										+ rs.getString("CODEORGDOC") + "#"
										+ rs.getString("PRIM") + "#"
										+ rs.getString("PRNOSUBJRF") + "#"
										+ rs.getString("SNILS");
		
								//убираем переводы строк и табуляции
								sFileStr = sFileStr.replaceAll("\n", "");
								sFileStr = sFileStr.replaceAll("\t", "");
								sFileStr = sFileStr.replaceAll("\\n", "");
								sFileStr = sFileStr.replaceAll("\\t", "");
								sFileStr = sFileStr.replaceAll("\r", "");
								sFileStr = sFileStr.replaceAll("\\r", "");
								sFileStr = sFileStr.replaceAll("\r\n", "");
								sFileStr = sFileStr.replaceAll("\\r\\n", "");
								
								// println adds the only line break of the record. All line feeds,
								// tabs and carriage returns from field values were removed just
								// above, so each pair stays on exactly one line.
								writerRO.println(sFileStr);
		        		    }
		        		    
							// Progress advances once per file, after the whole result set has been
							// written, not once per row.
							if (IsProgress())
								frameWaitExport.progressBar.setValue(nProgress);
							
							nProgress++;
		        		    
		        		} 
						finally 
						{
		        		  if (writerRO != null) writerRO.close();
		        		}									
	    			}
					
					rs.close();
					pSQLtmp.close();
				}
				catch (SQLException e1) 
			    {
					e1.printStackTrace();
					kdService.WriteLog("KDL_ExpF_004_RO" , "clExportFiles", e1.getMessage());
				}
			}			
			
			
			// Code 16 writes one line per REGGR row of the union, in NUMREGR order. The whole code
			// is skipped when DISTRMODE is "2".
			if ("16".equals(sCurrentShifr) && (!"2".equals(sDistrMode)))
			{
	    			if (IsProgress())
	    				frameWaitExport.progressBar.setValue(nProgress);
	    			
					nProgress++;					

					//текущий процесс
					if (IsProgress())
						frameWaitExport.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr,"")+" (1 из 1)");
					
					try 
					{
						pSQLtmp = DBconn.prepareStatement(
								"Select R.IDRG From REGGR R where R.IDUNION = ? Order By R.NUMREGR");
						pSQLtmp.setString(1, sIdUnion);
						ResultSet rs = pSQLtmp.executeQuery();
	
						PrintWriter writer = null;

						if (kdService.isCanCreateFile(sCatalogTxt, sCurrentShifr))
		    			{
							writer = kdService.CreateFile(sCatalogTxt, sCurrentShifr);
							try 
							{			
			        		    while (rs.next()) 	    			
								{
									// Here the row's IDRG is the id argument and the union
									// argument is empty. The same stripping as in RO keeps each
									// row on one line.
									String sFileStr = frameFunctions.GetOutExportStrByShift(DBconn, rs.getString("IDRG"), "", sCurrentShifr).trim();							

									//убираем переводы строк и табуляции
									sFileStr = sFileStr.replaceAll("\n", "");
									sFileStr = sFileStr.replaceAll("\t", "");
									sFileStr = sFileStr.replaceAll("\\n", "");
									sFileStr = sFileStr.replaceAll("\\t", "");
									sFileStr = sFileStr.replaceAll("\r", "");
									sFileStr = sFileStr.replaceAll("\\r", "");
									sFileStr = sFileStr.replaceAll("\r\n", "");
									sFileStr = sFileStr.replaceAll("\\r\\n", "");
									
									writer.println(sFileStr);
			        		     }
			        		    
							     if (IsProgress())
										frameWaitExport.progressBar.setValue(nProgress);
							     
								nProgress++;
							    
			        		} 
							finally 
							{
			        		  if (writer != null) writer.close();
			        		}									
		    			}
						
						rs.close();
						pSQLtmp.close();
					} 
				    catch (SQLException e1) 
				    {
						e1.printStackTrace();
						kdService.WriteLog("KDL_ExpF_001","clExportFiles", e1.getMessage());
					}
				
			}				
			
			
			// Code 189 writes the union's T_189 rows ordered by NUMOKR and NUMPP, each line
			// prefixed with a type value taken from the union's OKRUGS_MAKET. The code is skipped
			// when DISTRMODE is "2".
			if ("189".equals(sCurrentShifr) && (!"2".equals(sDistrMode)))
			{
    			if (IsProgress())
    				frameWaitExport.progressBar.setValue(nProgress);
    			
    			
				nProgress++;					

				//текущий процесс
				if (IsProgress())
					frameWaitExport.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr,"")+" (1 из 1)");
				
				try 
				{
					pSQLtmp = DBconn.prepareStatement(
							"Select T.ID, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO " +
							"From T_189 T, PERSONA P " +
							"where T.IDPERSONA = P.IDPERSONA and T.IDUNION=? " +
							"Order By T.NUMOKR, T.NUMPP, P.FAM, P.IMIA, P.OTCH, P.DATEROJ");
					pSQLtmp.setString(1, sIdUnion);
					ResultSet rs = pSQLtmp.executeQuery();

					PrintWriter writer = null;

					// The default "3" is kept when the maket query finds no non-null KOKR. With
					// several distinct KOKR values, only the first returned row is used. Example:
					// KOKR "1" and a built line "ABC" give "1ABC".
					String sTypeOkr = "3";										
					if (kdService.isCanCreateFile(sCatalogTxt, sCurrentShifr))
	    			{
						writer = kdService.CreateFile(sCatalogTxt, sCurrentShifr);
						
						//тип округа из макета округов, по умолчанию "3"
	        			PreparedStatement pTypeOkr = DBconn.prepareStatement(
						    "Select KOKR " +
							"From OKRUGS_MAKET Where IDVBR = (Select IDVBR From T_Union where IDUNION = ?) and KOKR is NOT null " +
							"Group By KOKR");
	        			pTypeOkr.setString(1, sIdUnion);
	        			ResultSet rsOkr = pTypeOkr.executeQuery();
	        			if (rsOkr.next())
	        			{
	        				sTypeOkr = rsOkr.getString("KOKR");
	        			}
	        			rsOkr.close();
	        			pTypeOkr.close();

						
						try 
						{			
		        		    while (rs.next()) 	    			
							{
								String sFileStr = "";		        		    	
		        		    	sFileStr = frameFunctions.GetOutExportStrByShift(DBconn, rs.getString("ID"), "", sCurrentShifr).trim();							
		        		    	writer.println(sTypeOkr+sFileStr);
		        		     }
		        		    
						     if (IsProgress())
									frameWaitExport.progressBar.setValue(nProgress);
						     
							nProgress++;
						    
		        		} 
						finally 
						{
		        		  if (writer != null) writer.close();
		        		}				
	    			}
					
					
					rs.close();
					pSQLtmp.close();
				} 
			    catch (SQLException e1) 
			    {
					e1.printStackTrace();
					kdService.WriteLog("KDL_ExpF_002_189", "clExportFiles", e1.getMessage());
				}
			}				
			
			
			// The condition groups as (148 and DISTRMODE not "2") or 316 or 317, since && binds
			// tighter than ||. So 316 and 317 are exported whatever DISTRMODE is.
			if ("148".equals(sCurrentShifr) && (!"2".equals(sDistrMode))
					|| ("316".equals(sCurrentShifr))
						|| ("317".equals(sCurrentShifr)))
			{
    			if (IsProgress())
    				frameWaitExport.progressBar.setValue(nProgress);
    			
				nProgress++;					

				//текущий процесс
				if (IsProgress())
					frameWaitExport.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr,""));
				
				// The table name is built from the code, giving T_148, T_316 or T_317. FIO is
				// selected, but only ID is read from the rows.
				String sSQL = "Select T.ID, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO " +
						"From T_" + sCurrentShifr + " T, "+ 
						"PERSONA P " +
						"where T.IDPERSONA = P.IDPERSONA " +
						"and T.IDUNION=? ";
				// The candidate filter adds a second placeholder. The binding below repeats the
				// same test, so the placeholder count and the bound values stay in step.
				if ((sIdCand != null) && (!"".equals(sIdCand)))
					sSQL = sSQL + " and T.ID = ? ";
				
				// 148 rows keep their group order (NUMRG, NUMCANDRG); the other two codes are
				// sorted by person name and birth date.
				if ("148".equals(sCurrentShifr))
				{
					sSQL = sSQL + "Order By T.NUMRG, T.NUMCANDRG, P.FAM, P.IMIA, P.OTCH, P.DATEROJ";
				}
				else
				{
					sSQL = sSQL + "Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ";
				}				
				
				try 
				{
					pSQLtmp = DBconn.prepareStatement(sSQL);
					pSQLtmp.setString(1, sIdUnion);
					
					if ((sIdCand != null) && (!"".equals(sIdCand)))
					{
						pSQLtmp.setString(2, sIdCand);
					}					
					
					ResultSet rs = pSQLtmp.executeQuery();

					PrintWriter writer = null;

					if (kdService.isCanCreateFile(sCatalogTxt, sCurrentShifr))
	    			{
						writer = kdService.CreateFile(sCatalogTxt, sCurrentShifr);
						try 
						{			
		        		    while (rs.next()) 	    			
							{
								String sFileStr = "";		        		    	
		        		    	sFileStr = frameFunctions.GetOutExportStrByShift(DBconn, rs.getString("ID"), "", sCurrentShifr).trim();							
		        		    	writer.println(sFileStr);
		        		     }
		        		    
						     if (IsProgress())
									frameWaitExport.progressBar.setValue(nProgress);
						     
							nProgress++;
						    
		        		} 
						finally 
						{
		        		  if (writer != null) writer.close();
		        		}				
	    			}
					
					
					rs.close();
					pSQLtmp.close();
				} 
			    catch (SQLException e1) 
			    {
					e1.printStackTrace();
					kdService.WriteLog("KDL_ExpF_002","clExportFiles", e1.getMessage());
				}
			}			
						
			
			// OBR is a pseudo-code appended by this method, so it runs even when the caller did
			// not list it. Every education row of the chosen persons becomes one line keyed by
			// IDOBR.
			if ("OBR".equals(sCurrentShifr))
			{
				//Образование
				
    			if (IsProgress())
    				frameWaitExport.progressBar.setValue(nProgress);
    			
				nProgress++;					

				//текущий процесс
				if (IsProgress())
					frameWaitExport.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr,"")+" (1 из 1)");
				
				try 
				{
					// A candidate gets only its rows recorded under code 316. Without a candidate
					// the 316 rows are excluded: VIDVIBREF "1" limits them to the union's own
					// person, while "2" takes all persons of the union.
					if ((sIdCand != null) && (!"".equals(sIdCand)))
					{
						pSQLtmp = DBconn.prepareStatement(
								"Select T.IDOBR, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO " +
								"From PERSONA_OBR T, T_316 TT, PERSONA P " +
								"where T.IDPERSONA = P.IDPERSONA " +
								"and TT.IDUNION = T.IDUNION " +
								"and TT.IDPERSONA = T.IDPERSONA " +
								"and T.IDUNION=? " +
								"and TT.ID = ? " +
								"and T.SHIFROBJ = '316' " +
								"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ, T.SHIFROBJ, T.NUMPP");						
						pSQLtmp.setString(1, sIdUnion);
						pSQLtmp.setString(2, sIdCand);
					}
					else
					{
						if ("1".equals(sVidVibRef))
						{
							pSQLtmp = DBconn.prepareStatement(
									"Select T.IDOBR, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO " +
									"From PERSONA_OBR T, PERSONA P, T_UNION U " +
									"where T.IDPERSONA = P.IDPERSONA " +
									"and P.IDPERSONA = U.IDPERSONA " +
									"and U.IDUNION=T.IDUNION " +
									"and U.IDUNION=? " +
									"and T.SHIFROBJ <> '316' " +
									"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ, T.SHIFROBJ, T.NUMPP");						
							pSQLtmp.setString(1, sIdUnion);						
						}						
						
						
						if ("2".equals(sVidVibRef))
						{
							pSQLtmp = DBconn.prepareStatement(
									"Select T.IDOBR, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO " +
									"From PERSONA_OBR T, PERSONA P " +
									"where T.IDPERSONA = P.IDPERSONA " +
									"and T.IDUNION=? " +
									"and T.SHIFROBJ <> '316' " +
									"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ, T.SHIFROBJ, T.NUMPP");						
							pSQLtmp.setString(1, sIdUnion);							
						}						
						
					}					
					
					ResultSet rs = pSQLtmp.executeQuery();

					PrintWriter writer = null;

					if (kdService.isCanCreateFile(sCatalogTxt, sCurrentShifr))
	    			{
						writer = kdService.CreateFile(sCatalogTxt, sCurrentShifr);
						try 
						{			
		        		    while (rs.next()) 	    			
							{
								String sFileStr = "";		        		    	
		        		    	sFileStr = frameFunctions.GetOutExportStrByShift(DBconn, rs.getString("IDOBR"), "", sCurrentShifr).trim();							
		        		    	
		        		    	writer.println(sFileStr);
		        		     }
		        		    
						     if (IsProgress())
								frameWaitExport.progressBar.setValue(nProgress);
						     
							nProgress++;
						    
		        		} 
						finally 
						{
		        		  if (writer != null) writer.close();
		        		}				
	    			}
					
					
					rs.close();
					pSQLtmp.close();
				} 
			    catch (SQLException e1) 
			    {
					e1.printStackTrace();
					kdService.WriteLog("KDL_ExpF_002","clExportFiles", e1.getMessage());
				}
			}			
			
			
			if ("SDM".equals(sCurrentShifr))
			{
				//Судимость
				
    			if (IsProgress())
    				frameWaitExport.progressBar.setValue(nProgress);
    			
				nProgress++;					

				//текущий процесс
				if (IsProgress())
					frameWaitExport.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr,"")+" (1 из 1)");
				
				try 
				{
					// SDM follows the OBR pattern, keyed by IDSUDIM, except that the candidate
					// query has no SHIFROBJ filter, so all such rows of that person in the union
					// are included.
					if ((sIdCand != null) && (!"".equals(sIdCand)))
					{
						pSQLtmp = DBconn.prepareStatement(
								"Select T.IDSUDIM, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO " +
								"From PERSONA_SUDIM T, T_316 TT, PERSONA P " +
								"where T.IDPERSONA = P.IDPERSONA " +
								"and TT.IDUNION = T.IDUNION " +
								"and TT.IDPERSONA = T.IDPERSONA " +
								"and T.IDUNION=? " +
								"and TT.ID = ? " +
								"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ, T.SHIFROBJ, T.NUMPP");						
						pSQLtmp.setString(1, sIdUnion);
						pSQLtmp.setString(2, sIdCand);
					}
					else
					{
						if ("1".equals(sVidVibRef))
						{
							pSQLtmp = DBconn.prepareStatement(
									"Select T.IDSUDIM, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO " +
									"From PERSONA_SUDIM T, PERSONA P, T_UNION U " +
									"where T.IDPERSONA = P.IDPERSONA " +
									"and P.IDPERSONA = U.IDPERSONA " +
									"and U.IDUNION=T.IDUNION " +
									"and U.IDUNION=? " +
									"and T.SHIFROBJ <> '316' " +
									"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ, T.SHIFROBJ, T.NUMPP");						
							pSQLtmp.setString(1, sIdUnion);						
						}						
						
						
						if ("2".equals(sVidVibRef))
						{
							pSQLtmp = DBconn.prepareStatement(
									"Select T.IDSUDIM, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO " +
									"From PERSONA_SUDIM T, PERSONA P " +
									"where T.IDPERSONA = P.IDPERSONA " +
									"and T.IDUNION=? " +
									"and T.SHIFROBJ <> '316' " +
									"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ, T.SHIFROBJ, T.NUMPP");						
							pSQLtmp.setString(1, sIdUnion);							
						}						
						
					}					
					
					ResultSet rs = pSQLtmp.executeQuery();

					PrintWriter writer = null;

					if (kdService.isCanCreateFile(sCatalogTxt, sCurrentShifr))
	    			{
						writer = kdService.CreateFile(sCatalogTxt, sCurrentShifr);
						try 
						{			
		        		    while (rs.next()) 	    			
							{
								String sFileStr = "";		        		    	
		        		    	sFileStr = frameFunctions.GetOutExportStrByShift(DBconn, rs.getString("IDSUDIM"), "", sCurrentShifr).trim();							
		        		    	writer.println(sFileStr);
		        		     }
		        		    
						     if (IsProgress())
									frameWaitExport.progressBar.setValue(nProgress);
						     
							nProgress++;
						    
		        		} 
						finally 
						{
		        		  if (writer != null) writer.close();
		        		}				
	    			}
					
					
					rs.close();
					pSQLtmp.close();
				} 
			    catch (SQLException e1) 
			    {
					e1.printStackTrace();
					kdService.WriteLog("KDL_ExpF_002","clExportFiles", e1.getMessage());
				}
			}			
			
			
			//сведения из таблиц T_DI_{шифр}
			if (( "331".equals(sCurrentShifr) ) || ( "333".equals(sCurrentShifr) ) || ( "334".equals(sCurrentShifr) ) ||
				( "335".equals(sCurrentShifr) ) || ( "339".equals(sCurrentShifr) ) || ( "345".equals(sCurrentShifr) ))
			{
				if (IsProgress())
	    				frameWaitExport.progressBar.setValue(nProgress);
	    			
				nProgress++;					

				//текущий процесс
				if (IsProgress())
					frameWaitExport.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr,""));
				
				try 
				{
					// For these codes the detail table is T_DI_<code>, joined to T_DI through
					// IDDI. The (+) on RO makes an outer join, so records with no relative are
					// still returned, with an empty FIO_RO.
					if ((sIdCand != null) && (!"".equals(sIdCand)))
					{
						pSQLtmp = DBconn.prepareStatement(
									"Select T1.ID, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO, " +
									"NVL2(T.IDPERSONARO, RO.FAM ||' '|| RO.IMIA || NVL2(NULLIF(RO.OTCH, ''),  ' '||RO.OTCH, '') ||', '|| FORMATDATETIME(RO.DATEROJ, 'dd.MM.yyyy') || 'г.р.', '' ) as FIO_RO " +
									"From T_DI T, T_DI_"+sCurrentShifr+" T1, " + 
									"PERSONA P, " +
									"PERSONA_RO RO, " +
									"T_316 TT " +
									"where T.IDPERSONA = P.IDPERSONA " +
									"and T.IDPERSONARO = RO.IDPERSONARO(+) " +
									"and T.IDDI = T1.IDDI " +
									"and T.IDUNION=? " +
									"and TT.ID = ? " +
									"and TT.IDPERSONA = T.IDPERSONA " +
									"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ");						
							pSQLtmp.setString(1, sIdUnion);
							pSQLtmp.setString(2, sIdCand);
					}
					else
					{
						if ("1".equals(sVidVibRef))
						{
							pSQLtmp = DBconn.prepareStatement(
									"Select T1.ID, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO, " +
											"NVL2(T.IDPERSONARO, RO.FAM ||' '|| RO.IMIA || NVL2(NULLIF(RO.OTCH, ''),  ' '||RO.OTCH, '') ||', '|| FORMATDATETIME(RO.DATEROJ, 'dd.MM.yyyy') || 'г.р.', '' ) as FIO_RO " +
											"From T_DI T, " +
											"T_DI_"+sCurrentShifr+" T1, " + 
											"PERSONA P, " +
											"PERSONA_RO RO, " +
											"T_UNION U " +
											"where T.IDPERSONA = P.IDPERSONA " +
											"and P.IDPERSONA = U.IDPERSONA " +
											"and T.IDPERSONARO = RO.IDPERSONARO(+) " +
											"and T.IDDI = T1.IDDI " +
											"and T.IDUNION = U.IDUNION " +
											"and U.IDUNION=? " +
											"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ");
							pSQLtmp.setString(1, sIdUnion);							
						}						
						
						// VIDVIBREF "2" reaches persons through T_148 and binds the union id
						// twice, once for T_DI and once for T_148.
						if ("2".equals(sVidVibRef))
						{
							pSQLtmp = DBconn.prepareStatement(
									"Select T1.ID, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO, " +
											"NVL2(T.IDPERSONARO, RO.FAM ||' '|| RO.IMIA || NVL2(NULLIF(RO.OTCH, ''),  ' '||RO.OTCH, '') ||', '|| FORMATDATETIME(RO.DATEROJ, 'dd.MM.yyyy') || 'г.р.', '' ) as FIO_RO " +
											"From T_DI T, " +
											"T_DI_"+sCurrentShifr+" T1, " + 
											"PERSONA P, " +
											"PERSONA_RO RO, " +
							"T_148 TT " +
							"where T.IDPERSONA = P.IDPERSONA " +
							"and T.IDPERSONARO = RO.IDPERSONARO(+) " +
							"and T.IDDI = T1.IDDI " +
							"and T.IDUNION=? " +
							"and TT.IDPERSONA = T.IDPERSONA " +
							"and TT.IDUNION=? " +
							"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ");						
							pSQLtmp.setString(1, sIdUnion);							
							pSQLtmp.setString(2, sIdUnion);							
						}						
					}					
					
					ResultSet rs = pSQLtmp.executeQuery();

					PrintWriter writer = null;

					if (kdService.isCanCreateFile(sCatalogTxt, sCurrentShifr))
	    			{
						writer = kdService.CreateFile(sCatalogTxt, sCurrentShifr);
						try 
						{			
		        		    while (rs.next()) 	    			
							{
								String sFileStr = "";		        		    	
		        		    	sFileStr = frameFunctions.GetOutExportStrByShift(DBconn, rs.getString("ID"), "", sCurrentShifr).trim();							
		        		    	writer.println(sFileStr);
		        		     }
		        		    
						     if (IsProgress())
									frameWaitExport.progressBar.setValue(nProgress);
						     
							nProgress++;
						    
		        		} 
						finally 
						{
		        		  if (writer != null) writer.close();
		        		}				
	    			}
					
					
					rs.close();
					pSQLtmp.close();
				} 
			    catch (SQLException e1) 
			    {
					e1.printStackTrace();
					kdService.WriteLog("KDL_ExpF_004_"+sCurrentShifr, "clExportFiles shifr="+sCurrentShifr, e1.getMessage());
				}				
			}
			
			
			// Codes 332 and 337 share the tables T_DI_332 and T_DI_332DETAIL, told apart by
			// SHIFRREALTY, and each produces two files: the detail file first, then the header
			// file.
			if ( ( "332".equals(sCurrentShifr) ) || ( "337".equals(sCurrentShifr) ) )
			{
				//сначала детальные сведения (338 или 346), затем сами сведения
				
				if (IsProgress())
    				frameWaitExport.progressBar.setValue(nProgress);
    			
				nProgress++;					

				//текущий процесс
				if (IsProgress())
					frameWaitExport.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr,""));
				
				try 
				{
					if ((sIdCand != null) && (!"".equals(sIdCand)))
					{
						// Detail rows include only SHIFRSVED "1" entries, ordered by person and
						// then detail NumPP. The current code goes into the SQL as a literal,
						// while the ids are bound as parameters.
						pSQLtmp = DBconn.prepareStatement(
								"Select T2.IDDETAIL, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO, " +
										"NVL2(T.IDPERSONARO, RO.FAM ||' '|| RO.IMIA || NVL2(NULLIF(RO.OTCH, ''),  ' '||RO.OTCH, '') ||', '|| FORMATDATETIME(RO.DATEROJ, 'dd.MM.yyyy') || 'г.р.', '' ) as FIO_RO " +
										"From T_DI T, T_DI_332 T1, T_DI_332DETAIL T2, PERSONA P, PERSONA_RO RO, T_316 TT " +
										"where T.IDPERSONA = P.IDPERSONA " +
										"and T.IDPERSONARO = RO.IDPERSONARO(+) " +
										"and T.IDDI = T1.IDDI " +
										"and T1.ID = T2.IDSHIFRDI " +
										"and T2.SHIFRSVED = '1' " +
										"and T1.SHIFRREALTY = '"+sCurrentShifr+"' " +
										"and T.IDUNION=? " +
										"and TT.ID=? " +
										"and TT.IDPERSONA = T.IDPERSONA " +
										"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ, T2.NumPP");						
							pSQLtmp.setString(1, sIdUnion);
							pSQLtmp.setString(2, sIdCand);
					}
					else
					{						
						if ("1".equals(sVidVibRef))
						{
							pSQLtmp = DBconn.prepareStatement(
									"Select T2.IDDETAIL, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO, " +
											"NVL2(T.IDPERSONARO, RO.FAM ||' '|| RO.IMIA || NVL2(NULLIF(RO.OTCH, ''),  ' '||RO.OTCH, '') ||', '|| FORMATDATETIME(RO.DATEROJ, 'dd.MM.yyyy') || 'г.р.', '' ) as FIO_RO " +
											"From T_DI T, T_DI_332 T1, T_DI_332DETAIL T2, PERSONA P, PERSONA_RO RO, T_UNION U " +
											"where T.IDPERSONA = P.IDPERSONA " +
											"and P.IDPERSONA = U.IDPERSONA " +
											"and T.IDPERSONARO = RO.IDPERSONARO(+) " +
											"and T.IDDI = T1.IDDI " +
											"and T1.ID = T2.IDSHIFRDI " +
											"and T2.SHIFRSVED = '1' " +
											"and T1.SHIFRREALTY = '"+sCurrentShifr+"' " +
											"and T.IDUNION = U.IDUNION " +
											"and U.IDUNION=? " +
											"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ, T2.NumPP");						
							pSQLtmp.setString(1, sIdUnion);							
						}						
						
						
						if ("2".equals(sVidVibRef))
						{
							pSQLtmp = DBconn.prepareStatement(
									"Select T2.IDDETAIL, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO, " +
											"NVL2(T.IDPERSONARO, RO.FAM ||' '|| RO.IMIA || NVL2(NULLIF(RO.OTCH, ''),  ' '||RO.OTCH, '') ||', '|| FORMATDATETIME(RO.DATEROJ, 'dd.MM.yyyy') || 'г.р.', '' ) as FIO_RO " +
											"From T_DI T, T_DI_332 T1, T_DI_332DETAIL T2, PERSONA P, PERSONA_RO RO, T_148 TT " +
											"where T.IDPERSONA = P.IDPERSONA " +
											"and T.IDPERSONARO = RO.IDPERSONARO(+) " +
											"and T.IDDI = T1.IDDI " +
											"and T1.ID = T2.IDSHIFRDI " +
											"and T2.SHIFRSVED = '1' " +
											"and T1.SHIFRREALTY = '"+sCurrentShifr+"' " +
											"and T.IDUNION=? " +
											"and TT.IDPERSONA = T.IDPERSONA " +
											"and TT.IDUNION=? " +
											"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ, T2.NumPP");						
							pSQLtmp.setString(1, sIdUnion);							
							pSQLtmp.setString(2, sIdUnion);							
						}						
					}					
					
					ResultSet rs = pSQLtmp.executeQuery();

					PrintWriter writer338 = null;
					String sShifrSVL = "";
					// The detail file takes its own code: 332 maps to 338 and 337 to 346. That
					// code is also passed to GetOutExportStrByShift, so each line is built in the
					// detail format.
					if ("332".equals(sCurrentShifr))
						sShifrSVL = "338";
					if ("337".equals(sCurrentShifr))
						sShifrSVL = "346";					
				
					if (kdService.isCanCreateFile(sCatalogTxt, sShifrSVL))
	    			{
						writer338 = kdService.CreateFile(sCatalogTxt, sShifrSVL);
						try 
						{			
		        		    while (rs.next()) 	    			
							{
								String sFileStr = "";		        		    	
		        		    	sFileStr = frameFunctions.GetOutExportStrByShift(DBconn, rs.getString("IDDETAIL"), "", sShifrSVL).trim();							
		        		    	writer338.println(sFileStr);
		        		     }
		        		    
						     if (IsProgress())
									frameWaitExport.progressBar.setValue(nProgress);
						     
							nProgress++;
						    
		        		} 
						finally 
						{
		        		  if (writer338 != null) writer338.close();
		        		}				
	    			}	
					
					// The first statement and result set are closed before pSQLtmp and rs are
					// reassigned to the header query.
					rs.close();
					pSQLtmp.close();

					
					
					// Second pass: one line per T_DI_332 header row with the same SHIFRREALTY,
					// written to the file named by the current code, using the same three-way
					// choice of persons.
					if ((sIdCand != null) && (!"".equals(sIdCand)))
					{
						pSQLtmp = DBconn.prepareStatement(
								"Select T1.ID, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO, " +
										"NVL2(T.IDPERSONARO, RO.FAM ||' '|| RO.IMIA || NVL2(NULLIF(RO.OTCH, ''),  ' '||RO.OTCH, '') ||', '|| FORMATDATETIME(RO.DATEROJ, 'dd.MM.yyyy') || 'г.р.', '' ) as FIO_RO " +
						"From T_DI T, T_DI_332 T1, " + 
						"PERSONA P, " +
						"PERSONA_RO RO, " +
						"T_316 TT " +
						"where T.IDPERSONA = P.IDPERSONA " +
						"and T.IDPERSONARO = RO.IDPERSONARO(+) " +
						"and T1.SHIFRREALTY = '"+sCurrentShifr+"' " +
						"and T.IDDI = T1.IDDI " +
						"and T.IDUNION=? " +
						"and TT.ID=? " +
						"and TT.IDPERSONA = T.IDPERSONA " +
						"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ");						
							pSQLtmp.setString(1, sIdUnion);
							pSQLtmp.setString(2, sIdCand);
					}
					else
					{						
						if ("1".equals(sVidVibRef))
						{
							pSQLtmp = DBconn.prepareStatement(
									"Select T1.ID, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO, " +
											"NVL2(T.IDPERSONARO, RO.FAM ||' '|| RO.IMIA || NVL2(NULLIF(RO.OTCH, ''),  ' '||RO.OTCH, '') ||', '|| FORMATDATETIME(RO.DATEROJ, 'dd.MM.yyyy') || 'г.р.', '' ) as FIO_RO " +
											"From T_DI T, T_DI_332 T1, PERSONA P, PERSONA_RO RO, T_UNION U " +
											"where T.IDPERSONA = P.IDPERSONA " +
											"and P.IDPERSONA = U.IDPERSONA " +
											"and T.IDPERSONARO = RO.IDPERSONARO(+) " +
											"and T1.SHIFRREALTY = '"+sCurrentShifr+"' " +
											"and T.IDDI = T1.IDDI " +
											"and T.IDUNION = U.IDUNION " +
											"and U.IDUNION=? " +
											"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ");						
							pSQLtmp.setString(1, sIdUnion);							
						}						
						
						
						if ("2".equals(sVidVibRef))
						{
							pSQLtmp = DBconn.prepareStatement(
									"Select T1.ID, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO, " +
											"NVL2(T.IDPERSONARO, RO.FAM ||' '|| RO.IMIA || NVL2(NULLIF(RO.OTCH, ''),  ' '||RO.OTCH, '') ||', '|| FORMATDATETIME(RO.DATEROJ, 'dd.MM.yyyy') || 'г.р.', '' ) as FIO_RO " +
											"From T_DI T, T_DI_332 T1, PERSONA P, PERSONA_RO RO, T_148 TT " +
											"where T.IDPERSONA = P.IDPERSONA " +
											"and T.IDPERSONARO = RO.IDPERSONARO(+) " +
											"and T1.SHIFRREALTY = '"+sCurrentShifr+"' " +
											"and T.IDDI = T1.IDDI " +
											"and T.IDUNION=? " +
											"and TT.IDPERSONA = T.IDPERSONA " +
											"and TT.IDUNION=? " +
											"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ");						
							pSQLtmp.setString(1, sIdUnion);							
							pSQLtmp.setString(2, sIdUnion);							
						}						
					}										
				
					
					rs = pSQLtmp.executeQuery();

					PrintWriter writer = null;

					if (kdService.isCanCreateFile(sCatalogTxt, sCurrentShifr))
	    			{
						writer = kdService.CreateFile(sCatalogTxt, sCurrentShifr);
						try 
						{			
		        		    while (rs.next()) 	    			
							{
								String sFileStr = "";		        		    	
		        		    	sFileStr = frameFunctions.GetOutExportStrByShift(DBconn, rs.getString("ID"), "", sCurrentShifr).trim();							
		        		    	writer.println(sFileStr);
		        		     }
		        		    
						     if (IsProgress())
									frameWaitExport.progressBar.setValue(nProgress);
						     
							nProgress++;
						    
		        		} 
						finally 
						{
		        		  if (writer != null) writer.close();
		        		}				
	    			}
					
					
					rs.close();
					pSQLtmp.close();				
					
				} 
			    catch (SQLException e1) 
			    {
					e1.printStackTrace();
					kdService.WriteLog("KDL_ExpF_004_332", "clExportFiles", e1.getMessage());
				}
				
			}
			
			if ("305".equals(sCurrentShifr))
			{
				//выгрузка в файл xls
	    			
	    			if (IsProgress())
	    				frameWaitExport.progressBar.setValue(nProgress);
	    			
					nProgress++;					

					//текущий процесс
					if (IsProgress())
						frameWaitExport.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr,"")+" (1 из 1)");
					
					try 
					{
						// Names and ids come directly from T_305, without a PERSONA join; only ID
						// is read, to fetch the cell values.
						pSQLtmp = DBconn.prepareStatement(
								"Select T.ID, T.FAM ||' '|| T.IMIA || NVL2(NULLIF(T.OTCH, ''),  ' '||T.OTCH, '') ||', '|| FORMATDATETIME(T.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO " +
								"From T_305 T where T.IDUNION=? " +
								"Order By T.FAM, T.IMIA, T.OTCH, T.DATEROJ");						
						pSQLtmp.setString(1, sIdUnion);
						
						ResultSet rs = pSQLtmp.executeQuery();

						FileOutputStream fileOut = null;

						if (kdService.isCanCreateFile(sCatalogTxt, sCurrentShifr))
						{
							// The file name comes from GetNameFileByShifr with .xls appended, in
							// the same folder as the text files.
							String filename = sCatalogTxt + File.separator + kdService.GetNameFileByShifr(sCurrentShifr)+".xls";


							try  
							{
								//создаем экселевский документ
				                int iRow = 0;
								fileOut = new FileOutputStream(filename);
				                // HSSF writes the binary .xls format. Row 0 is created empty and
				                // each record goes to the next row index, so the first record
				                // lands on row 1.
				                HSSFWorkbook workbook = new HSSFWorkbook();                
				                HSSFSheet sheet = workbook.createSheet("FirstSheet");

				                //создаем первую строку
								HSSFRow row = sheet.createRow(iRow);
			        		    
			        		    while (rs.next()) 	    			
								{
			        		    	iRow++;
			        		    	//записываем в документ
			        		    	String[] sMas = frameFunctions.GetMas_305(DBconn, rs.getString("ID"));

			        		    	// Column 8 keeps its value only when it is exactly "*".
			        		    	// Anything else, including null, is written as an empty cell.
			        		    	if  ("*".equals(sMas[8]))
			        		    	{}
			        		    	else
			        		    	{
			        		    		sMas[8] = "";
			        		    	}
			        		    	
			                    	row = sheet.createRow(iRow);
						        	row.createCell(1).setCellValue(sMas[1]);
						        	row.createCell(2).setCellValue(sMas[2]);
						        	row.createCell(3).setCellValue(sMas[3]);
						        	row.createCell(4).setCellValue(sMas[4]);
						        	row.createCell(5).setCellValue(sMas[5]);
						        	row.createCell(6).setCellValue(sMas[6]);
						        	row.createCell(7).setCellValue(sMas[7]);
			        		    	row.createCell(8).setCellValue(sMas[8]);
			        		    	row.createCell(9).setCellValue(sMas[9]);
			        		    	row.createCell(10).setCellValue(sMas[10]);
			        		    	row.createCell(11).setCellValue(sMas[11]);
								}
						        
			        		    // The workbook is written once, after all rows are added. An
			        		    // IOException is logged, and the stream is closed again in
			        		    // finally.
			        		    workbook.write(fileOut);
	        		    	    
							    if (IsProgress())
										frameWaitExport.progressBar.setValue(nProgress);
								    
									nProgress++;
							    
								if (fileOut != null) fileOut.close();
					            
							}catch (IOException ex) 
							{
								kdService.WriteLog("KDL_ExpF_004_305", "clExportFiles", ex.getMessage());
							}
							finally
							{
								try 
								{
									if (fileOut != null) fileOut.close();
								} 
								catch (IOException e) 
								{
									e.printStackTrace();
									kdService.WriteLog("KDL_ExpF_004_305 close xls", "clExportFiles", e.getMessage());								
								}
								
							}								
			    			
						}
						
						rs.close();
						pSQLtmp.close();
					} 
				    catch (SQLException e1) 
				    {
						e1.printStackTrace();
						kdService.WriteLog("KDL_ExpF_002_305", "clExportFiles", e1.getMessage());
					}
			}
			
			
			//доверенности и документы из T_DOVERUPOL
			if (( "29".equals(sCurrentShifr) ) || ( "144".equals(sCurrentShifr) ) || ( "145".equals(sCurrentShifr) ) ||
				( "17".equals(sCurrentShifr) ) || ( "376".equals(sCurrentShifr) )  ||  ( "203".equals(sCurrentShifr) )  ||  ( "311".equals(sCurrentShifr) )  
					)
			{
				if (IsProgress())
	    				frameWaitExport.progressBar.setValue(nProgress);
	    			
				nProgress++;					

				//текущий процесс
				if (IsProgress())
					frameWaitExport.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr,"")+" (1 из 1)");
												
				try 
				{
					// These codes read T_DOVERUPOL rows whose SHIFR equals the current code,
					// ordered by NUMDOVERUPOL and then by name. A candidate limits them to rows of
					// that candidate's person through T_316.
					if ((sIdCand != null) && (!"".equals(sIdCand)))
					{
						pSQLtmp = DBconn.prepareStatement(
								"Select T.ID From T_DOVERUPOL T, T_316 TT where T.IDUNION=? and T.SHIFR = ? and T.IDPERSONA = TT.IDPERSONA and TT.ID = ? " +
								"Order By T.NUMDOVERUPOL, T.FAM, T.IMIA, T.OTCH, T.DATEROJ");						
						pSQLtmp.setString(1, sIdUnion);
						pSQLtmp.setString(2, sCurrentShifr);
						pSQLtmp.setString(3, sIdCand);
					}
					else
					{
						pSQLtmp = DBconn.prepareStatement(
								"Select T.ID From T_DOVERUPOL T where T.IDUNION=? and T.SHIFR = ? " +
								"Order By T.NUMDOVERUPOL, T.FAM, T.IMIA, T.OTCH, T.DATEROJ");						
						pSQLtmp.setString(1, sIdUnion);
						pSQLtmp.setString(2, sCurrentShifr);						
					}										
					
					ResultSet rs = pSQLtmp.executeQuery();

					PrintWriter writer = null;

					if (kdService.isCanCreateFile(sCatalogTxt, sCurrentShifr))
	    			{
						writer = kdService.CreateFile(sCatalogTxt, sCurrentShifr);
						try 
						{			
		        		    while (rs.next()) 	    			
							{
								String sFileStr = "";		        		    	
		        		    	sFileStr = frameFunctions.GetOutExportStrByShift(DBconn, rs.getString("ID"), "", sCurrentShifr).trim();							
		        		    	writer.println(sFileStr);
		        		     }
		        		    
						     if (IsProgress())
									frameWaitExport.progressBar.setValue(nProgress);
						     
							nProgress++;
						    
		        		} 
						finally 
						{
		        		  if (writer != null) writer.close();
		        		}				
	    			}
					
					
					rs.close();
					pSQLtmp.close();
				} 
			    catch (SQLException e1) 
			    {
					e1.printStackTrace();
					kdService.WriteLog("KDL_ExpF_001_DVRUPL","clExportFiles", e1.getMessage());
				}
			}			
			
			
			//в этом же 'for' обрабатываем картинки и фотографии 
			if ("ATTACH".equals(sCurrentShifr))
			{
				//вложения
				if (IsProgress())
					frameWaitExport.progressBar.setValue(nProgress);
				
				nProgress++;					

				//текущий процесс
				if (IsProgress())
					frameWaitExport.textField1.setText(kdService.GetNameFromShifr(sCurrentShifr,"")+" (1 из 1)");
				
				try 
				{
					// First pass: images of person-linked documents. For a candidate, only its
					// T_316 documents without a proxy link are taken. Otherwise every non-316
					// document of the union is taken, with proxy-linked documents excluded unless
					// VIDVIBREF is "1".
					if ((sIdCand != null) && (!"".equals(sIdCand)))
					{
						pSQLtmp = DBconn.prepareStatement(
								"Select T.IDATTACH, T.IDDOC, T.IDPERSONA,T.SHIFROBJ, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO, TT.NUMOKR NUMPP " +
								"From ATTACH_DOCS T, T_316 TT, PERSONA P " +
								"where T.IDPERSONA = P.IDPERSONA " +
								"and TT.IDUNION = T.IDUNION " +
								"and TT.IDPERSONA = T.IDPERSONA " +
								"and T.IDUNION=? " +
								"and TT.ID = ? " +
								"and T.SHIFROBJ = '316' " +
								"and T.IDDOVERUPOL is null " +
								"Order By P.FAM, P.IMIA, P.OTCH, P.DATEROJ, T.SHIFROBJ, T.NUMPP");						
						pSQLtmp.setString(1, sIdUnion);
						pSQLtmp.setString(2, sIdCand);
					}
					else
					{
						String sTmpSQL ="";
						
						sTmpSQL = 
								"Select T.IDATTACH, T.IDDOC, T.IDPERSONA,T.SHIFROBJ, P.FAM ||' '|| P.IMIA || NVL2(NULLIF(P.OTCH, ''),  ' '||P.OTCH, '') ||', '|| FORMATDATETIME(P.DATEROJ, 'dd.MM.yyyy') || 'г.р.' as FIO, null NUMPP " +
								"From ATTACH_DOCS T, PERSONA P " +
								"where T.IDPERSONA = P.IDPERSONA " +
								"and T.IDUNION=? " +
								"and T.SHIFROBJ <> '316' ";
						
						if (!"1".equals(sVidVibRef))
							sTmpSQL = sTmpSQL + "and T.IDDOVERUPOL is null ";							
						
						// SHIFROBJ leads the order, so one person can appear in several separate
						// runs of rows.
						sTmpSQL = sTmpSQL + "Order By T.SHIFROBJ, P.FAM, P.IMIA, P.OTCH, P.DATEROJ, T.SHIFROBJ, T.IDDOC, T.NUMPP";
						
						pSQLtmp = DBconn.prepareStatement(
								sTmpSQL);						
						pSQLtmp.setString(1, sIdUnion);						
					}					
					
					
					PreparedStatement pSQL_attach;
	        		ResultSet rs_attach;
					
					ResultSet rs = pSQLtmp.executeQuery();

					//Вложения к документу
					int nNumPP = 0;
					String sIDPersona_old = "";
					String sPathAttach = "";
					while (rs.next()) 	    			
					{
		        		//здесь отбираем изображения и создаем их локально
	        	    	if  (!(sIDPersona_old.equals(rs.getString("IDPERSONA"))))
	        	    	{
				    		// nNumPP counts changes of IDPERSONA while walking the rows and
				    		// numbers the person folders. Example: persons A, A, B, and then A
				    		// again under another SHIFROBJ give 1, 1, 2 and 3.
				    		nNumPP = nNumPP +1;
				    		sIDPersona_old = rs.getString("IDPERSONA");
	        	    	}
	        	    	// The folder depends on union, person, code, document and nNumPP, and is
	        	    	// recomputed for every row.
	        	    	sPathAttach = sPath + File.separator + kdService.GetAttachPathImageCatalog(DBconn, sIdUnion, rs.getString("IDPERSONA"), null, rs.getString("SHIFROBJ"), rs.getString("IDDOC"), nNumPP);
	        	    	
					    if ("1".equals(sVidVibRef))
						{
							if ("145".equals(rs.getString("SHIFROBJ")) || "311".equals(rs.getString("SHIFROBJ")) || "376".equals(rs.getString("SHIFROBJ")) )
							{
								//документы этих шифров выгружаются в каталог шифра 137
								sPathAttach = sPath + File.separator + kdService.GetAttachPathImageCatalog(DBconn, sIdUnion, rs.getString("IDPERSONA"), null, "137", rs.getString("IDDOC"), nNumPP);
							}
						}
	        	    	
	        	    	try 
	        	    	{
		        	    	FileUtils.forceMkdir(new File(sPathAttach));
		        	    	// Each image is read from the second connection by IDATTACH. A missing
		        	    	// image row writes nothing and raises no error.
		        	    	pSQL_attach = DB_Attach.prepareStatement("Select IMAGEDOC, FILEEXT From ATTACH_IMAGE Where IDATTACH = ?");
		        	    	pSQL_attach.setObject(1, rs.getString("IDATTACH"));
		        	    	rs_attach = pSQL_attach.executeQuery();
		        	    	
							if ( rs_attach.next() )
							{
								String sPostfixNum = "";
								// Upol-type documents take the next nUpolAttach number plus the
								// proxy person's name; dover-type documents take the next
								// nDoverAttach number. If a document matched both tests, the dover
								// suffix would replace the upol one. Example: the third upol image
								// gets the suffix 3_A_B_C_05031990.
								if ( (kdService.IsZayavUpolDoc(rs.getString("IDDOC"))) || (kdService.IsZayavUpolRODoc(rs.getString("IDDOC"))) )
								{
									nUpolAttach++;
									sPostfixNum = Integer.toString(nUpolAttach)+"_"+GetFIOdoverUpolByAttach(DBconn, rs.getString("IDATTACH"));
								}
								
								if (kdService.IsZayavDoverDoc(rs.getString("IDDOC")))
								{
									nDoverAttach++;
									sPostfixNum = Integer.toString(nDoverAttach)+"_"+GetFIOdoverUpolByAttach(DBconn, rs.getString("IDATTACH"));
								}										
								
								// The file name is GetFileNameImage(IDDOC), then the suffix, then
								// "." and FILEEXT; documents of other kinds get no suffix.
								kdService.copyInputStreamToFile(rs_attach.getBinaryStream("IMAGEDOC"), new File(sPathAttach +File.separator+kdService.GetFileNameImage(rs.getString("IDDOC"))+sPostfixNum+"."+rs_attach.getString("FILEEXT")));
							}

							rs_attach.close();
	        	    		pSQL_attach.close();										
	        	    	} 
	        		    catch (IOException e) 
						{
							e.printStackTrace();
						}	
					}					

        		    if (IsProgress())
						frameWaitExport.progressBar.setValue(nProgress);
				     
					nProgress++;
					
					// Progress advances once after the first pass and again after the second.
					rs.close();
					pSQLtmp.close();					
					
					
					//добавляем экспорт аттачей для документов доверенностей и заявлений
					if ((sIdCand != null) && (!"".equals(sIdCand)))
					{
						nNumPP = 1;
						
						String sTmpSQL ="";
						sTmpSQL = sTmpSQL + 
								"Select A.IDATTACH, A.IDDOC, DU.ID,A.SHIFROBJ, DU.FAM ||'_'|| DU.IMIA ||'_'||DU.OTCH ||'_'|| FORMATDATETIME(DU.DATEROJ, 'ddMMyyyy')  as FIO, '1' PROKR, DU.IDPERSONA " +
								"From ATTACH_DOCS A, ";
						
						// TT aliases either table, so the shared join lines work for both. Only
						// T_316 gets the TT.ID placeholder, which is why the binding below has two
						// cases.
						if ("1".equals(sVidVibRef))
							sTmpSQL = sTmpSQL + "T_UNION TT, ";
						else
							sTmpSQL = sTmpSQL + "T_316 TT, ";
						
						sTmpSQL = sTmpSQL + 
								"T_DOVERUPOL DU " +
								"where TT.IDUNION = A.IDUNION " +
								"and TT.IDPERSONA = A.IDPERSONA " +
								"and DU.IDPERSONA is NOT null " +
								"and TT.IDPERSONA = DU.IDPERSONA " +
								"and A.IDUNION = DU.IDUNION " +
								"and A.IDDOVERUPOL=DU.ID " +
								"and A.IDUNION=? ";
						
						if (!"1".equals(sVidVibRef))
							sTmpSQL = sTmpSQL + "and TT.ID = ? ";
						
						sTmpSQL = sTmpSQL +
								"and A.IDDOVERUPOL is NOT null " +
								"and A.IDPERSONA is NOT null " +
								"Order By DU.FAM, DU.IMIA, DU.OTCH, DU.DATEROJ, A.SHIFROBJ, A.NUMPP";						
						
						pSQLtmp = DBconn.prepareStatement(sTmpSQL);
						if ("1".equals(sVidVibRef))
						{
							pSQLtmp.setString(1, sIdUnion);
						}
						else
						{
							pSQLtmp.setString(1, sIdUnion);
							pSQLtmp.setString(2, sIdCand);
						}
					}	
					else
					{
						// Without a candidate, nNumPP is 0 and all proxy-linked images of the
						// union are taken; with VIDVIBREF "1", only those tied to no person at
						// all.
						nNumPP = 0;
						//по выгрузкам все аттачи
						pSQLtmp = DBconn.prepareStatement(
								"Select A.IDATTACH, A.IDDOC, DU.ID,A.SHIFROBJ, DU.FAM ||'_'|| DU.IMIA ||'_'||DU.OTCH ||'_'|| FORMATDATETIME(DU.DATEROJ, 'ddMMyyyy') as FIO, '' PROKR, A.IDPERSONA " +
								"From ATTACH_DOCS A, T_DOVERUPOL DU where DU.ID = A.IDDOVERUPOL and A.IDUNION=? " +
								("1".equals(sVidVibRef) ? "and DU.IDPERSONA is null and A.IDPERSONA is null " : "") + "and A.IDDOVERUPOL is NOT null " +
								"Order By A.SHIFROBJ, A.NUMPP, DU.FAM, DU.IMIA, DU.OTCH, DU.DATEROJ");
						pSQLtmp.setString(1, sIdUnion);
					}
					
					
					rs = pSQLtmp.executeQuery();

					//Вложение доверенности/Заявления
		       	    int nDoverUpolAttach = 0 ;
					String sShifrDoverUpol_old = "";
					while (rs.next()) 	    			
					{
		        		//здесь отбираем изображения и создаем их локально
	        	    	if  (!(sShifrDoverUpol_old.equals(rs.getString("SHIFROBJ"))))
	        	    	{
				    		// The counter restarts at each new SHIFROBJ, and rows are sorted by
				    		// SHIFROBJ first, so numbering runs 1, 2, ... within one code. It is
				    		// incremented only when an image exists. Example: two images under 29
				    		// and then one under 144 give the suffixes 1_, 2_ and 1_, each
				    		// followed by the FIO.
				    		nDoverUpolAttach = 0;
				    		sShifrDoverUpol_old = rs.getString("SHIFROBJ");
	        	    	}
	        	    	// Unlike the first pass, the T_DOVERUPOL id is passed to
	        	    	// GetAttachPathImageCatalog as well.
	        	    	sPathAttach = sPath + File.separator + kdService.GetAttachPathImageCatalog(DBconn, sIdUnion, rs.getString("IDPERSONA"), rs.getString("ID"), rs.getString("SHIFROBJ"), rs.getString("IDDOC"), nNumPP);
	        	    	
	        	    	try 
	        	    	{
		        	    	FileUtils.forceMkdir(new File(sPathAttach));
		        	    	pSQL_attach = DB_Attach.prepareStatement("Select IMAGEDOC, FILEEXT From ATTACH_IMAGE Where IDATTACH = ?");
		        	    	pSQL_attach.setObject(1, rs.getString("IDATTACH"));
		        	    	rs_attach = pSQL_attach.executeQuery();
		        	    	
							if ( rs_attach.next() )
							{
								String sPostfixNum = "";
								nDoverUpolAttach++;
								// FIO here is the underscore form FAM_IMIA_OTCH_ddMMyyyy selected
								// by the query, the same format that GetFIOdoverUpolByAttach
								// returns.
								sPostfixNum = Integer.toString(nDoverUpolAttach)+"_"+rs.getString("FIO");
								
								kdService.copyInputStreamToFile(rs_attach.getBinaryStream("IMAGEDOC"), new File(sPathAttach +File.separator+kdService.GetFileNameImage(rs.getString("IDDOC"))+sPostfixNum+"."+rs_attach.getString("FILEEXT")));
							}

							rs_attach.close();
	        	    		pSQL_attach.close();										
	        	    	} 
	        		    catch (IOException e) 
						{
							e.printStackTrace();
						}	
					}					
					
					rs.close();
					pSQLtmp.close();
					
					
					
					if (IsProgress())
						frameWaitExport.progressBar.setValue(nProgress);
				     
					nProgress++;
				    
				} 
			    catch (SQLException e1) 
			    {
					e1.printStackTrace();
					kdService.WriteLog("KDL_ExpF_images", "clExportFiles", e1.getMessage());
				}					
			
			}
			
		}
		
		//очищаем
		sMasShifrs[nIndexObr] = "";
		sMasShifrs[nIndexSdm] = "";

		
		if (IsProgress())
		{
			// The bar is forced to 100 whatever nProgress reached, and bClose tells windowClosing
			// that the export has finished.
			frameWaitExport.progressBar.setValue(100);
			frameWaitExport.bClose = true;
			frameWaitExport.dispose();
		}

		// This is the same test as IsProgress, so the completion message appears only in window
		// mode.
		if (!"NOPROGRESSBAR".equalsIgnoreCase(sMode))
			JOptionPane.showMessageDialog(null, "Файлы экспортированы в "+sPath, "Внимание", JOptionPane.PLAIN_MESSAGE);
	}	
	
	
	/**
	 * This is not a constructor despite the class name, because it has a return type; callers
	 * create the object and then call it. It returns true on every path. Failures show through
	 * bContinue, the log and the window handlers.
	 */
	public boolean clExportFiles(Connection DBconn_prm, Connection DB_Attach_prm, String[] sMasShifrs_prm, String sIdUnion_prm, String sIdCand_prm, String sPath_prm, String sMode_prm) 
	{
		DBconn = DBconn_prm;
		DB_Attach = DB_Attach_prm;
		sMasShifrs = sMasShifrs_prm; 
		sIdUnion = sIdUnion_prm;
		sIdCand = sIdCand_prm;
		sPath = sPath_prm;
		sMode = sMode_prm;
		
		boolean bReturn = true;
		
        // The catalog path is built before sPath is checked.
        sCatalogTxt = sPath + File.separator + kdService.GetCatalogSaveTxt();
		// With an empty or null path the method skips straight to the return, and nothing is
		// exported.
		if ( ("".equals(sPath)) || (sPath == null) )
		{}
		else
		{
	        	//формируем каталог для экспорта 
	        	try 
	        	{
					// The catalog is created first so the text files have a folder. An exception
					// here, or from the synchronous export, is caught below, sets bContinue to
					// false and is logged.
					kdService.CreateCatalog(sCatalogTxt);
		        	
					if ("NOPROGRESSBAR".equalsIgnoreCase(sMode))
					{
						System.out.println("без {frameWaitExport}");
						// Without the window, the export runs on the caller's thread, so this call
						// returns only after all files are written.
						ExpWithoutThreat();
					}
					else
					{
			        	//формируем прогресс бар
			        	frameWaitExport = new frWaitExport();
	                	
			        	// DO_NOTHING_ON_CLOSE makes the close button only fire windowClosing, so
			        	// the listener decides whether the window goes away.
			        	frameWaitExport.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			        	//запрещаем закрывать окно ожидания до окончания экспорта
			    	    frameWaitExport.addWindowListener(new WindowListener() 
			        	{
			            	@Override
			                public void windowClosed(WindowEvent event)
			                {
			        			// The failing code is reported only when bContinue is false; a
			        			// normal finish closes silently.
			        			if (!bContinue)
			        				JOptionPane.showMessageDialog(null, "Ошибки в процессе экспортирования файлов.\nШифр "+ sCurrentShifr, "Внимание", JOptionPane.INFORMATION_MESSAGE);
			                }
			        	           
			        	    // windowOpened fires once, on first display, so the export thread
			        	    // starts only after the window is visible.
			        	    @Override
			        	    public void windowOpened(WindowEvent event)
			        	    {
			        	    	//стартуем формирование файлов
			        	    	StartExpThread();
			        	    }

							@Override
							public void windowIconified(WindowEvent event) {}

							@Override
							public void windowDeiconified(WindowEvent event) {}

							@Override
							public void windowDeactivated(WindowEvent event) {}

							@Override
							public void windowClosing(WindowEvent event) 
							{				
								// Until the export sets bClose, a close attempt is refused with a
								// wait message while bContinue is true. After a failure, the
								// window is disposed and an error is shown instead.
								if (!frameWaitExport.bClose)
								{
									if (bContinue)
										JOptionPane.showMessageDialog(null, "Подождите окончания экспортирования файлов", "Внимание", JOptionPane.INFORMATION_MESSAGE);
									else
									{
										frameWaitExport.dispose();
										JOptionPane.showMessageDialog(null, "Ошибки в процессе экспортирования файлов", "Внимание", JOptionPane.INFORMATION_MESSAGE);
									}
								}							
							}

							@Override
							public void windowActivated(WindowEvent event) {}
			        	  });		 

			        	  frameWaitExport.setLocationRelativeTo(null);
			        	  frameWaitExport.setExtendedState(JFrame.MAXIMIZED_BOTH);
			        	  
			        	  // setVisible is queued on the Swing event thread. Since the export
			        	  // starts only from windowOpened, this method returns before any export
			        	  // work begins.
			        	  SwingUtilities.invokeLater(new Runnable()
			        	  {
			                  @Override
			                  public void run()
			                  {
			        	    	  frameWaitExport.setVisible(true);
			                  }
			              });		          
					}
				} 
	        	catch (Exception e1) 
	        	{
	        		bContinue = false;
					e1.printStackTrace();
					kdService.WriteLog("KDL_ExpF_003" , "clExportFiles", e1.getMessage());
				}
		}

		return bReturn;
	}
}
