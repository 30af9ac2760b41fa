package ir.pririvik.adviye;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Opens a prebuilt SQLite file copied from assets instead of creating a schema, then opens a fresh
 * connection for every write; the queries share one open connection.
 */
public class DBHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private String DB_PATH; 
	private static String DB_NAME ="db";
	private SQLiteDatabase db;
	private final Context context;

		


	public  DBHelper(Context context) {
		// Version 1 with empty onCreate and onUpgrade, so every table comes from the copied file
		// and nothing migrates it.
		super(context, DB_NAME, null, 1);
		this.context = context;
		// checkDataBase and copyDataBase both use this path, so it has to name the same file the
		// helper opens as DB_NAME.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


	
    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException{
    	// The copy happens only when the file is missing, so an existing file is never replaced,
    	// even by newer assets.
    	boolean dbExist = checkDataBase();
    	if(!dbExist){
    		// This creates the databases directory and an empty file, which gives FileOutputStream
    		// a directory to write into. The copy then overwrites that file.
    		this.getReadableDatabase();
    		try{
    			copyDataBase();
    		}catch (IOException e) {
        		// This is an Error, not an IOException, so a caller's catch of IOException does
        		// not catch it.
        		throw new Error("Error copying database");
        	}
    	}
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
    	File dbFile = new File(DB_PATH + DB_NAME );
    	return dbFile.exists();
    }
    
 
    private void copyDataBase() throws IOException {

        AssetManager am = context.getAssets();
        OutputStream os = new FileOutputStream(DB_PATH + DB_NAME);
        byte[] b = new byte[1024]; // 1 * 1024 for 1 kilobytes
        String[] files;
        int r;
        files = am.list(""); // storage all file names in assets folder to String array
        Arrays.sort(files);
        // The assets "db.001" and "db.002" are appended in that order, and their concatenation is
        // the database file.
        for(int i = 1 ; i <= 2; i++){
            InputStream is = am.open("db.00"+i);
            while ((r = is.read(b)) != -1){
                // The last read can return fewer than 1024 bytes, so only r bytes are written.
                os.write(b, 0, r);
            }
            Log.i("BABY_DATABASE_HELPER", "Copying the database (part "+i+" of 2)");
            is.close();
        }
        os.close();
    }
    	
    	
    /**
     * The queries share one connection and open a new one only when none is open.
     */
    private void openIfClosed(){
        if (db == null || !db.isOpen()) db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    public Cursor getAll(){
        // The connection stays open because the returned cursor reads from it.
        openIfClosed();
		Cursor c=db.rawQuery("SELECT * FROM slim ", null);
		return c;
	}

	public Cursor getSpec(int cat){
        openIfClosed();
		Cursor c=db.rawQuery("SELECT * FROM data where cat="+cat , null);
		return c;
	}
	
	public Cursor getlast(){
        openIfClosed();
		Cursor c=db.rawQuery("SELECT * FROM sale" , null);
		return c;
	}

	public Cursor getLiked(){
        openIfClosed();
		Cursor c=db.rawQuery("SELECT * FROM data where like=1" , null);
		return c;
	}
	
	public Cursor CheckLike(int num){
        openIfClosed();
        Cursor c=db.rawQuery("SELECT * FROM sale where pos="+num ,null);
        return c;
        }
    
    public void setpos(ContentValues cv){
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // Only the row with _id=1 is ever updated.
        db.update("sale", cv,"_id=1", null);
        db.close();
        }

    public void addData(ContentValues cv){
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        db.insert("data", null, cv);
        db.close();
        }
    
    public void Dellike2(int num){
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        db.delete("liked","_id="+num, null);
        db.close();
        
        }
    
    public void updatesetting (ContentValues cv){
    db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    db.update("setting", cv, "_id=1", null);
    db.close();
    }
    
    public Cursor Search(String name){
        openIfClosed();
        String Serch = "SELECT * FROM data WHERE txt like ?";
        // The name is bound as an argument and wrapped in % for a substring match. Any % or _
        // typed in it also acts as a wildcard.
        Cursor c = db.rawQuery(Serch, new String[] { "%" + name + "%" });
        return c;
        }
    public void DataUpdate(ContentValues cv , int id ,int cat){
    db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    // Only the row matching both cat and _id is updated.
    db.update("data", cv, "cat="+cat+" And _id="+id , null );
    db.close();
    }
}
