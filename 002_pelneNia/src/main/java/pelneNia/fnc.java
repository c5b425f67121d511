/*
 * Helper methods for a JDBC desktop program. They clean a name for use as a file or folder name,
 * and build the templates folder name from the program version stored in ABOUT_PO. They read a
 * user value from VIBRESTRICTIONS by id and restriction code, ignoring case, and open an H2
 * settings database, creating INITPARAMETERS there when it is absent. The database methods catch
 * their errors and return a fallback ("", "Templates001" or null) instead of throwing. The methods
 * share no state.
 */
package pelneNia;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class fnc
{
	/**
	 * Удаляет запрещенные символы из имени файла либо пути.
	 * @param sCatalog начальное имя либо путь
	 * @return требуемое
	 */
	public String ReplaceNotAllowedPathCharacter(String sCatalog)
	{
		// Each listed character is removed wherever it occurs, not only at the ends, so "v1.2-a"
		// becomes "v12a"; a null argument throws NullPointerException.
		String sReturn = sCatalog.replace("\"","").replace("\'", "").replace("\\", "").replace("/", "").replace("*", "")
				.replace(":", "").replace("<", "").replace(">", "").replace(".", "").replace("-", "");
		// Trimming runs after the removals, so spaces left at the ends once characters are gone
		// are cut too; inner spaces stay.
		sReturn = sReturn.trim();	    	
		return sReturn;
		
	}
	
	public String f_GetTemplatesCatalog()
	{
		return "Templates";
		
	}
	
	/**
	 * Возвращает относительный путь к локальным шаблонам. По имени: "Templates" & ВерсияПО
	 * 	Если при чтении номера версии проги из БД произошла ошибка, то берем "Templates001"
	 * @return например, Templates001
	 */
	public String f_GetLocalTemplatesCatalog(Connection DBconnection)
	{
		String sVersionPO = "";
		
		try {
			// The version is read from column V, the raw value, and its dots are removed in Java,
			// so "1.2.3" gives "Templates123".
			PreparedStatement statement = DBconnection.prepareStatement("Select REPLACE(VERPO, '.', '') VERPO, VERPO V from ABOUT_PO "); 
			ResultSet rs = statement.executeQuery();

			// With an empty table sVersionPO stays "" and the result is plain "Templates"; only an
			// SQLException yields "Templates001".
			if (rs.next()) {
				sVersionPO = rs.getString("V").replace(".", "");

			}
			rs.close(); statement.close();
		} catch (SQLException e) {
			sVersionPO = "001";
			e.printStackTrace();
		}  
		
		return "Templates" + sVersionPO;
	}
	
	/**
	 * Получим значение из VIBRESTRICTIONS
	 * @return Значение или пустую строку
	 */
	public String GETNORMIZB(Connection DBconnection, String sIdVbr, String sShifrCon)
	{
		String sReturn = "";
		
	    try {
			// Rows are counted first, so the value query runs only when at least one row matches;
			// otherwise "" is returned.
			PreparedStatement statementVib = DBconnection.prepareStatement("Select count(1) from VIBRESTRICTIONS where IDVBR =? and UPPER(idrestrict)=UPPER(?)");
			statementVib.setString(1, sIdVbr);
			statementVib.setString(2, sShifrCon);
			ResultSet rsVib = statementVib.executeQuery();
			
			rsVib.next();
			if(rsVib.getInt(1) > 0){
				rsVib.close(); statementVib.clearParameters(); statementVib.close();
				statementVib = DBconnection.prepareStatement("Select valueuser from VIBRESTRICTIONS where IDVBR =? and UPPER(idrestrict)=UPPER(?)");
				statementVib.setString(1, sIdVbr);
				statementVib.setString(2, sShifrCon);
				rsVib = statementVib.executeQuery();
				
				// When several rows match, the first row the database returns is used.
				rsVib.next();
				// A SQL NULL in valueuser comes back as null, not "".
				sReturn = rsVib.getString("valueuser");
				rsVib.close();
			}			
			statementVib.close();
	    	
	    } catch (SQLException e) {
	    	sReturn = "";
			e.printStackTrace();
		}
		
		return sReturn;
	}

	
	public Connection GetH2SettingsConnection(String sLogin, String sPassword, String sPathH2)
	{
		Connection H2conn = null;
		
		//Подключение к БД
	    boolean bContinue = true;

	  	try {
	  		// If the H2 driver cannot be loaded, a dialog is shown and bContinue makes every later
	  		// step skip.
	  		Class.forName ( "org.h2.Driver" );
	  	} catch ( ClassNotFoundException e ) {
	  		bContinue = false;
	  		JOptionPane.showMessageDialog(null, "Невозможно подключиться к БД (org.h2.Driver). (каталог: " + sPathH2 + ")" + ": " + e.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
	  		
	  	}
	  	
	  	if(bContinue){
	  		try{
	  			// The path is appended to "jdbc:h2:", so "./db/settings" gives
	  			// "jdbc:h2:./db/settings"; any failure here is reported to the user as a lock by
	  			// another user.
	  			H2conn = DriverManager.getConnection ("jdbc:h2:"+ sPathH2, sLogin, sPassword);
	  			
	  		}catch(Exception e){
	  			bContinue = false;
	  			JOptionPane.showMessageDialog(null, "База заблокирована другим пользователем.", "Внимание", JOptionPane.PLAIN_MESSAGE);
	  			
	  		}
	  		
	  	}//if(bContinue)
	  	
		//Сеттинги. Проверка существования таблицы и ее создание
		if(bContinue){
			try {
				PreparedStatement SQLtmp1 = H2conn.prepareStatement("Select COUNT(1) from INFORMATION_SCHEMA.TABLES where TABLE_NAME IN ('INITPARAMETERS')");
				ResultSet rsTmp1 = SQLtmp1.executeQuery(); 
				
				rsTmp1.next();
				// Any count other than exactly 1 clears bContinue, which triggers the table
				// creation below.
				if(rsTmp1.wasNull()) bContinue = false;
				else if(rsTmp1.getInt(1) != 1) bContinue = false;
				
				rsTmp1.close(); SQLtmp1.close();
			
				
				//Создаем
				if(!bContinue){
					//Create table 
					PreparedStatement SQLcreate = H2conn.prepareStatement("CREATE TABLE PUBLIC.INITPARAMETERS ("
							+ "VRNVIB VARCHAR NOT NULL, KOMISSORGNAMEVN VARCHAR NULL, NAMESPISRG VARCHAR NULL, NAMESPISRG_ROD VARCHAR NULL, NAMENULLRG VARCHAR NULL, "
							+ "NAMETERRG VARCHAR NULL, NAMETERRGROUPPROP VARCHAR NULL, NAMEOTHERIZO VARCHAR NULL, PRNOTVIEWPROPSOSTRG VARCHAR NULL, "
							+ "PRNOTVIEWMAJNAMEOKR VARCHAR NULL, FORMIRSPISPROP VARCHAR NULL, FORMIRSPISMAJ VARCHAR NULL, PRSETDIFOOTNOTE VARCHAR NULL, "
							+ "PRVIEWMACHINEKAND VARCHAR NULL, PRVIEWMACHINEIO VARCHAR NULL, PRVIEWMACHINEKOMISS VARCHAR NULL, "
							+ "TITLERG_OUT VARCHAR(1000) NULL, TITLEMJ_OUT VARCHAR(1000) NULL, TITLEPR_OUT VARCHAR(1000) NULL, "
							+ "TITLEDI_OUT VARCHAR(1000) NULL, "
							+ "DATE_ADD TIMESTAMP AS CURRENT_TIMESTAMP NOT NULL)");
	
					SQLcreate.executeUpdate();
					SQLcreate.close();
					
					H2conn.commit();
					System.out.println("H2 DB settings was created");
					
					// bContinue is set back so that the newly prepared connection is returned.
					bContinue = true;
					
				}
				
			}catch(SQLException se){
		        System.out.println("H2 settings {pelneNia.fnc.GetH2SettingsConnection} SQL Exception: "+ se);
		        bContinue = false;
			}
			
		}

		// Callers get null after any failure and must check for it.
		if(!bContinue) H2conn = null;
		
		return H2conn;
	}
	
}
