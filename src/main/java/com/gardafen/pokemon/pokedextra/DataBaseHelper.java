/*
 * Ships the app's SQLite database as raw resources and copies it onto the device. createDatabase
 * calls checkDatabase, which gets the file path by opening a readable database and then reads
 * version_info; if the file is missing, unreadable or older than VERSION, copyDatabase writes the
 * raw parts one after another to that path. Later queries go through select, which reopens the
 * file read-only as needed. Methods report status as Err codes, which also index Err.message.
 */
package com.gardafen.pokemon.pokedextra;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

	// Set DB_NAME to the right name.
  private static String DB_NAME = "pokedextra_main";
	
  private SQLiteDatabase db; 
 
  String path;

  private final Context myContext;
  
  // If version of database changes, change it.
  private static final int VERSION= 106;
  
  /**
   * Pieces of one database file, joined in this order by copyDatabase, so their order matters.
   */
  private final int[] sources={R.raw.db_00,R.raw.db_01,R.raw.db_02,R.raw.db_03,
  		R.raw.db_04,R.raw.db_05,R.raw.db_06,R.raw.db_07,R.raw.db_08,R.raw.db_09,
  		R.raw.db_10,R.raw.db_11,R.raw.db_12};

  /**
   * Constructor
   * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
   * @param context
   */
  public DataBaseHelper(Context context) {
  	// The helper's own schema version stays at 1 and onCreate/onUpgrade do nothing; the data
  	// version is the version_info value compared against VERSION.
  	super(context,DB_NAME, null, 1);
  	myContext=context;
  	path=null;
  }

  public int createDatabase() {
  	global.log("createDatabase");
  	int dbExist=checkDatabase();

  	global.log(Err.message[dbExist]);
  	if(dbExist==Err.DB_NOT_EXIST || dbExist==Err.OLD_VERSION) {
  		dbExist=copyDatabase();
  	}
  	return dbExist;
  }
	
	public int getPath() {
		global.log("getPath");
  	int status=Err.SUCCESS;
  	// getReadableDatabase creates an empty file when none exists, so path is set even before the
  	// first copy.
  	db=this.getReadableDatabase();
  	if(db==null) status=Err.NO_READABLE_DB;
  	else {
  		path=db.getPath();
  		this.close();
  		if(path==null) status=Err.NULL_PATH;
  	}
  	return status;
	}
	
  public int checkDatabase() {
  	global.log("checkDatabase");
  	int status=getPath();
  	if(status==Err.SUCCESS) {
    	this.open();
    	Cursor c=null;
    	try {
    		c=this.select("select version from version_info");
    		// A missing table throws and ends in the catch below, which also returns DB_NOT_EXIST,
    		// so a freshly created empty file leads to a copy.
    		if(c==null) return Err.DB_NOT_EXIST;
    		if(c.getCount()<1) {
    			c.close();
    			this.close();
    			return Err.DB_NOT_EXIST;
    		}
    		c.moveToFirst();
    		
    		// E.g. a stored version of 105 against VERSION 106 returns OLD_VERSION, and
    		// createDatabase then copies over the file.
    		if(c.getInt(c.getColumnIndex("version"))<VERSION) {
    			c.close();
    			this.close();
    			return Err.OLD_VERSION;
    		}
    		
    	} catch (Exception exc) {
    		if(c!=null) c.close();
    		this.close();
    		global.log(exc.getMessage());
    		return Err.DB_NOT_EXIST;
    	}

			c.close();
	    this.close();
	    return Err.SUCCESS;
  	} else return status;
  }
  
  public int copyDatabase(){
  	global.log("copyDatabase");
  	// step tracks the stage, so an IOException returns its Err code.
  	int step=Err.NO_OUTPUTSTREAM, len;
  	try {
	    // path must already be set by getPath; opening the stream truncates any existing file
	    // there.
	    FileOutputStream myOutput=new FileOutputStream(path);// Open the empty db as the output stream
	    byte[] buffer=new byte[8192];
	    for(int i=0; i<sources.length; i++) {
	    	step=Err.NO_RESOURCE;
	    	InputStream myInput = myContext.getResources().openRawResource(sources[i]);

	    	step=Err.BUFFER_COPY;
	    	while ((len = myInput.read(buffer))>0) {
	    		myOutput.write(buffer, 0, len);
	    	}
	    	myInput.close();
	    }
	    step=Err.FLUSH;
	    myOutput.flush();
	    step=Err.CLOSE;
	    myOutput.close();
  	} catch (IOException ex) { return step; }
  	return Err.SUCCESS;
  }

  public void open() throws SQLException{
    //Open the database
    // Read-only, so this helper only runs selects.
    db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
  }

  @Override
	public synchronized void close() {
    if(db != null) db.close();
    super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

  /**
   * Execute a quick select using rawQuery() and return the cursor,
   * auto-opening or re-opening the database as necessary.
   */
  public Cursor select(String query) {

    if(db == null)
      this.open();
    else if( !db.isOpen() )
      this.open();

    return db.rawQuery(query, null);
  }

	/**
	 * Each code is also the index of its text in message, so a new code needs a message at the
	 * same position.
	 */
	public static class Err {
		static final int
		SUCCESS						= 0,
		NO_READABLE_DB		= 1,
		DB_NOT_EXIST			= 2,
		NO_RESOURCE				= 3,
		NO_OUTPUTSTREAM		= 4,
		BUFFER_COPY				= 5,
		FLUSH							= 6,
		CLOSE							= 7,
		NULL_RESOURCE			= 8,
		NULL_PATH					= 9,
		OLD_VERSION				= 10;

	  final static String[] message={
			  "No error.",
			  "Could not obtain readable database.",
			  "Database does not exist.",
			  "Could not open input database. ID not found",
	  	"File stream could not be obtained for database copy operation.",
			  "Error copying buffers.",
			  "Flush error.",
			  "File close error.",
			  "Input database returns null.",
			  "Output path for database null.",
			  "Old database version found."};
	}
}
