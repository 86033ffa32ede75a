/*
 * Runs the app's start screen: eight menu buttons and a first-launch setup of the local database.
 * onCreate finds the buttons by resource name and changes their labels, icons, colours and
 * visibility by package name. It then starts LoadViewTask, which copies the database and checks
 * that it loads. The task also saves the default lodging coordinates and fills the Global values.
 * Click listeners are attached only when the task finishes, so buttons do nothing until setup is
 * done. The activity and task share the fields prefs, db, textoError, ficheroExpansion and
 * progressDialog.
 */
package com.daldevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.daldevel.clases.DB;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Main extends Activity {

	/**
	 * Holds eight buttons, indexed 0 to 7 to match principal_Boton1 to principal_Boton8. The
	 * onClick switch uses this index to pick the target screen.
	 */
	private Button [] botonera;
	private SharedPreferences prefs;
	private ProgressDialog progressDialog;
	private DB db;
	/**
	 * Filled by copiaDB only when the copy throws an IOException. onPostExecute adds it to the
	 * copy error dialog.
	 */
	private String textoError;
	// Source of the database copy: the asset, or the package's expansion file set in copiaDB.
	private String ficheroExpansion="turgranada.sqlite";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // Later code reads this shared context to load resources, open preferences and build the
        // error dialogs.
        Global.contexto = this;

        botonera=new Button[8];
		int i, numId;
		String botonId;
		for (i=0;i<botonera.length;i++) {
			botonId="principal_Boton" + (i+1);
			// Builds the id from its name, so the layout must declare principal_Boton1 to
			// principal_Boton8. For example, i=2 looks up principal_Boton3 and stores it at index
			// 2.
			numId=getResources().getIdentifier(botonId,"id",Global.contexto.getPackageName());
			botonera[i]=(Button)findViewById(numId);
		}
		
		// Ajuste para algunas apps. En otras se queda así vacío.
		botonera[7].setText("");
		// Every package starts with the eighth button gone. Only the two branches below that set
		// View.VISIBLE show it again.
		botonera[7].setVisibility(View.GONE);
        
        // Any package name not listed here keeps the labels and icons from the layout.
        if(getPackageName().equals("com.tourapp")) {
        	botonera[6].setText("Tourapp Plus");
        	botonera[6].setCompoundDrawablesWithIntrinsicBounds(null,Global.contexto.getResources().getDrawable(R.drawable.tourappplus),null,null);
        }
        else if(getPackageName().equals("com.norlanor")) {
        	botonera[6].setText("");
        	botonera[6].setVisibility(View.GONE);
        	for(i=0;i<6;i++) {
        		botonera[i].setTextColor(Color.parseColor("#9A0B0B"));
        	}
        }
        else if(getPackageName().equals("com.motrilplus")) {
        	botonera[3].setText(getResources().getString(R.string.Comercios));
        	botonera[3].setCompoundDrawablesWithIntrinsicBounds(null,Global.contexto.getResources().getDrawable(R.drawable.shopping),null,null);
        	botonera[7].setText("App Granada");
        	botonera[7].setVisibility(View.VISIBLE);
        	botonera[7].setCompoundDrawablesWithIntrinsicBounds(null,Global.contexto.getResources().getDrawable(R.drawable.tourappplus),null,null);
        	for(i=0;i<8;i++) {
        		botonera[i].setTextColor(Color.parseColor("#720B78"));
        	}
        }
        else if(getPackageName().equals("com.motrilsa")) {
        	botonera[6].setText("Tourapp Plus");
        	botonera[6].setCompoundDrawablesWithIntrinsicBounds(null,Global.contexto.getResources().getDrawable(R.drawable.motrilplus),null,null);
        	botonera[3].setText(getResources().getString(R.string.Comercios));
        	botonera[3].setCompoundDrawablesWithIntrinsicBounds(null,Global.contexto.getResources().getDrawable(R.drawable.shopping),null,null);
        	botonera[7].setText("App Granada");
        	botonera[7].setVisibility(View.VISIBLE);
        	botonera[7].setCompoundDrawablesWithIntrinsicBounds(null,Global.contexto.getResources().getDrawable(R.drawable.tourappsa),null,null);
        	for(i=0;i<8;i++) {
        		botonera[i].setTextColor(Color.parseColor("#720B78"));
        	}
        }
        // Starts the database setup. The buttons get their listener only in onPostExecute, after
        // it ends.
        new LoadViewTask().execute();
    }
	
    /**
     * All eight buttons share this one listener. It works out which button was pressed from the
     * view id.
     */
    View.OnClickListener botonListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Calculamos cuál es el botón que se ha pulsado
			int j,id=0;
			// Finds the clicked button's index by comparing ids. If nothing matches, id stays 0
			// and the click acts like the first button.
			for (j=0;j<botonera.length;j++) {
				if(botonera[j].getId()==v.getId()) {
					id=j;
					break;
				}
			}
			Intent intent=new Intent();
			switch(id) {
			case 0:
				// The shared flag is cleared here and set in case 3, so the same ListaBusquedas
				// screen opens with two different flag values.
				Global.buscarComercios=false;
				intent.setClass(Main.this, ListaBusquedas.class);
				startActivity(intent);
				break;
			case 1:
				intent.setClass(Main.this, Mapa.class);
				startActivity(intent);
				break;
			case 2:
				intent.setClass(Main.this, ListaEventos.class);
				startActivity(intent);
				break;
			case 3:
				if(getPackageName().equals("com.motrilplus") || getPackageName().equals("com.motrilsa")) {
					Global.buscarComercios=true;
					intent.setClass(Main.this, ListaBusquedas.class);
				}
				else { 
					intent.setClass(Main.this, Planes.class);
				}
				startActivity(intent);
				break;
			case 4:
				intent.setClass(Main.this, ListaRutas.class);
				startActivity(intent);
				break;
			case 5:
				intent.setClass(Main.this, Ajustes.class);
				startActivity(intent);
				break;
			case 6:
				if(getPackageName().equals("com.tourapp")) {
					Intent i=new Intent(Intent.ACTION_VIEW);
					// Global.idioma comes from the idioma string resource. Values 1 to 5 each pick
					// a store listing, and any other number uses the same listing as 2. A value
					// that is not a number makes parseInt throw.
					switch(Integer.parseInt(Global.idioma)){
					case 1:
						i.setData(Uri.parse("market://details?id=com.tourappplus"));
						break;
					case 2:
						i.setData(Uri.parse("market://details?id=com.tourappplen"));
						break;
					case 3:
						i.setData(Uri.parse("market://details?id=com.tourappplfr"));
						break;
					case 4:
						i.setData(Uri.parse("market://details?id=com.tourappplde"));
						break;
					case 5:
						i.setData(Uri.parse("market://details?id=com.tourappplit"));
						break;
					default:
						i.setData(Uri.parse("market://details?id=com.tourappplen"));
						break;
					}
					startActivity(i);
				}
				else if(getPackageName().equals("com.motrilsa")) {
					Intent i=new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=com.motrilplus"));
					startActivity(i);
				}
				else { 
					intent.setClass(Main.this, Audioguia.class);
					startActivity(intent);
				}
				break;
			case 7:
				// Only two packages do anything here. For the others the case falls through with
				// no action, and this button stays hidden for them anyway.
				if(getPackageName().equals("com.motrilplus")) {
					Intent i=new Intent(Intent.ACTION_VIEW);
					switch(Integer.parseInt(Global.idioma)){
					case 1:
						i.setData(Uri.parse("market://details?id=com.tourappplus"));
						break;
					case 2:
						i.setData(Uri.parse("market://details?id=com.tourappplen"));
						break;
					case 3:
						i.setData(Uri.parse("market://details?id=com.tourappplfr"));
						break;
					case 4:
						i.setData(Uri.parse("market://details?id=com.tourappplde"));
						break;
					case 5:
						i.setData(Uri.parse("market://details?id=com.tourappplit"));
						break;
					default:
						i.setData(Uri.parse("market://details?id=com.tourappplen"));
						break;
					}
					startActivity(i);
				}
				else if(getPackageName().equals("com.motrilsa")) {
					Intent i=new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=com.tourapp"));
					startActivity(i);
				}
				break;
			}				
		}
    };
    
    @Override
	protected void onStop(){
	   super.onStop();
	   // Nulling the field lets the null check in onPostExecute skip a dialog that is already
	   // gone.
	   if (progressDialog!=null) {
		   progressDialog.dismiss();
		   progressDialog=null;
	   }
	}

	@Override
	protected void onResume() {
		super.onResume();
			
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	  // Handles only request code 0 with a successful result. The returned SCAN_RESULT string is
	  // opened as a URI through a view intent.
	  if (requestCode == 0) {
	    if (resultCode == RESULT_OK) {
	      String contenido = intent.getStringExtra("SCAN_RESULT");
	      Intent visor=new Intent(Intent.ACTION_VIEW,Uri.parse(contenido));
	      startActivity(visor);
	    }
	  }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event still goes on to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu stays empty.
		return true;
	}
	
	// Devuelve true si todo ha ido bien
	private boolean copiaDB() {
		// Copies the database from a source chosen by package name. Some packages read the bundled
		// asset, while others read an expansion file under the external storage obb folder.
		AssetManager assetManager=getAssets();
		InputStream in=null;	// Origen
		OutputStream out=null;	// Destino
		try {
			PackageManager m = getPackageManager();
	        ApplicationInfo ai = m.getApplicationInfo(this.getPackageName(), 0);
	        if((ai.flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
	        }
	        int versionApp=m.getPackageInfo(this.getPackageName(), 0).versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	    }
		try {
			// La copiamos en la carpeta android
			if(getPackageName().equals("com.tourapp")) {
				in=assetManager.open("turgranada.sqlite");
			}
			else if(getPackageName().equals("com.norlanor")) {
				in=assetManager.open("turgranada.sqlite");
			}
			else if(getPackageName().equals("com.motrilplus") || getPackageName().equals("com.motrilsa")) {
				in=assetManager.open("turgranada.sqlite");
			}
			else if(getPackageName().equals("com.tourappplus")) {
				// Overwriting the field with the full path lets both error dialogs show the file
				// that was actually tried.
				ficheroExpansion=Environment.getExternalStorageDirectory().getPath()+"/Android/obb/com.tourappplus/main.25.com.tourappplus.obb";
				in=new BufferedInputStream(new FileInputStream(ficheroExpansion));
			}
			else if(getPackageName().equals("com.tourappplen")) {
				ficheroExpansion=Environment.getExternalStorageDirectory().getPath()+"/Android/obb/com.tourappplen/main.25.com.tourappplen.obb";
				in=new BufferedInputStream(new FileInputStream(ficheroExpansion));
			}
			else if(getPackageName().equals("com.tourappplfr")) {
				ficheroExpansion=Environment.getExternalStorageDirectory().getPath()+"/Android/obb/com.tourappplfr/main.25.com.tourappplfr.obb";
				in=new BufferedInputStream(new FileInputStream(ficheroExpansion));
			}
			else if(getPackageName().equals("com.tourappplde")) {
				ficheroExpansion=Environment.getExternalStorageDirectory().getPath()+"/Android/obb/com.tourappplde/main.25.com.tourappplde.obb";
				in=new BufferedInputStream(new FileInputStream(ficheroExpansion));
			}
			else if(getPackageName().equals("com.tourappplit")) {
				ficheroExpansion=Environment.getExternalStorageDirectory().getPath()+"/Android/obb/com.tourappplit/main.25.com.tourappplit.obb";
				
				in=new BufferedInputStream(new FileInputStream(ficheroExpansion));
			}
			
	        // The destination is the app's external files folder plus Global.dirBD.
	        // FileOutputStream truncates any file already there, so each copy replaces the old
	        // database.
	        out=new FileOutputStream(getExternalFilesDir(null).getPath()+Global.dirBD);
	        copyFile(in,out);
	        in.close();
	        out.flush();
	        out.close();
		}
		catch(IOException e) {
			// Any IOException from opening, reading or writing ends the copy with false. It also
			// stores three forms of the message for the error dialog.
			textoError=e.toString()+"/"+e.getMessage()+"/"+e.getLocalizedMessage();
			return false;
		}
		return true;
	}
	
	private void copyFile(InputStream in,OutputStream out) throws IOException {
		// Copies in 1024-byte chunks until read returns -1. A 2500-byte source, for example, is
		// written as 1024, 1024 and 452 bytes.
		byte[] buffer=new byte[1024];
		int read;
		while((read=in.read(buffer))!=-1) {
			out.write(buffer,0,read);
		}
	}
	
	/**
	 * The String result is "" when the copy was skipped, "OK" after a successful copy, and "Error"
	 * when copiaDB failed.
	 */
	private class LoadViewTask extends AsyncTask<Void,Integer,String> {
		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and not cancelable. It stays until onPostExecute or
			// onStop dismisses it.
			progressDialog = ProgressDialog.show(Main.this,getResources().getString(R.string.Copiando),getResources().getString(R.string.Copiando_BD),false,false);
		}
		@Override
		protected String doInBackground(Void... nada) {
			// Runs off the UI thread, so the file copy does not block the screen. prefs and db are
			// kept in fields for onPostExecute.
			String retorno="";
			// Si aún no hay preferencias guardadas, se copia la base de datos
			db=new DB();
			if(getPackageName().equals("com.tourapp")) {
				// Each package uses its own preferences file.
				prefs=Global.contexto.getSharedPreferences("com.tourapp.app",Context.MODE_PRIVATE);
			}
			else if(getPackageName().equals("com.tourappplus")) {
				prefs=Global.contexto.getSharedPreferences("com.tourappplus.app",Context.MODE_PRIVATE);
			}
			else if(getPackageName().equals("com.tourappplen")) {
				prefs=Global.contexto.getSharedPreferences("com.tourappplen.app",Context.MODE_PRIVATE);
			}
			else if(getPackageName().equals("com.tourappplfr")) {
				prefs=Global.contexto.getSharedPreferences("com.tourappplfr.app",Context.MODE_PRIVATE);
			}
			else if(getPackageName().equals("com.tourappplde")) {
				prefs=Global.contexto.getSharedPreferences("com.tourappplde.app",Context.MODE_PRIVATE);
			}
			else if(getPackageName().equals("com.tourappplit")) {
				prefs=Global.contexto.getSharedPreferences("com.tourappplit.app",Context.MODE_PRIVATE);
			}
			else if(getPackageName().equals("com.norlanor")) {
				prefs=Global.contexto.getSharedPreferences("com.norlanor.app",Context.MODE_PRIVATE);
			}
			else if(getPackageName().equals("com.motrilplus")) {
				prefs=Global.contexto.getSharedPreferences("com.motrilplus.app",Context.MODE_PRIVATE);
			}
			else if(getPackageName().equals("com.motrilsa")) {
				prefs=Global.contexto.getSharedPreferences("com.motrilsa.app",Context.MODE_PRIVATE);
			}
			// The latitude key marks a finished first launch. It is committed only after a fresh
			// copy that also loads, so a failed setup is retried on the next launch.
			if(!prefs.contains("miAlojamientoLatitud")) {
				if(copiaDB()==true)
					retorno="OK";
				else {
					retorno="Error";
				}
			}
			return retorno;
		}
		
		@Override
		protected void onProgressUpdate(Integer... nada) {
		}
		
		@Override
		protected void onPostExecute(String resultado) {
			// onStop has already dismissed it if the user left while the copy ran.
			if(progressDialog!=null) progressDialog.dismiss();
			// A failed copy shows error code -1, the source and destination paths and the
			// exception text.
			if(resultado.equals("Error")) {
				new AlertDialog.Builder(Global.contexto)
				.setTitle("Error").setMessage(getResources().getString(R.string.No_se_pudo_copiar_BD)+"(-1) "+ficheroExpansion+" a "+getExternalFilesDir(null).getPath()+Global.dirBD+":"+textoError)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pressing OK ends the whole process rather than leaving the app without a
						// database.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).show();
			}
			else { // No ha habido error en la copia
    			// Reached after a fresh copy and also when the copy was skipped. The default hotel is
    			// stored only after a fresh copy, so later launches keep the one set in Ajustes.
    			if(db.CargarBaseDeDatos(Global.dirBD)==true) {
					// The database is opened here only to check that it loads.
					db.close();
					SharedPreferences.Editor editor=prefs.edit();
					if(getPackageName().equals("com.norlanor")) {
						editor.putFloat("miAlojamientoLatitud",35.57175f);
						editor.putFloat("miAlojamientoLongitud",-5.380656f);
					}
					else if(getPackageName().equals("com.motrilplus") || getPackageName().equals("com.motrilsa")) {
						editor.putFloat("miAlojamientoLatitud",36.742270f);
						editor.putFloat("miAlojamientoLongitud",-3.517983f);
					}
					else {
						editor.putFloat("miAlojamientoLatitud",37.174180f);
						editor.putFloat("miAlojamientoLongitud",-3.598969f);
					}
					// Without this commit the coordinates put into the editor are thrown away.
					if(resultado.equals("OK"))
						editor.commit();
				}
				else {	// Ha habido un problema al cargar la base de datos
					// Error code -2 means the copy either succeeded or was skipped, but the
					// database would not load. This dialog does not include textoError.
					new AlertDialog.Builder(Global.contexto)
						.setTitle("Error").setMessage(getResources().getString(R.string.No_se_pudo_copiar_BD)+"(-2) "+ficheroExpansion+" a "+getExternalFilesDir(null).getPath()+Global.dirBD)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}).show();
				}
    			// Reads the saved coordinates into Global. Both default to 0 if the keys were
    			// never committed.
    			Global.miAlojamientoLatitud=prefs.getFloat("miAlojamientoLatitud",0);
    			Global.miAlojamientoLongitud=prefs.getFloat("miAlojamientoLongitud",0);
				// Comes from a string resource, so it follows the resource set the device locale
				// selects. The click handler expects it to parse as an integer.
				Global.idioma=getResources().getString(R.string.idioma);
		        // The listeners are attached here, after the -2 error dialog is shown and after
		        // successful setup. Until then the buttons do nothing when pressed.
		        for (int i=0;i<botonera.length;i++) {
		        	botonera[i].setOnClickListener(botonListener);
		        }
    		}
		}
	}
}
