/*
 * Shows a details screen for one file or folder: name, icon, type, location, size, folder and file
 * counts, last-modified date, a read-only flag and a preview picture. onCreate builds the item
 * from the launching intent, either from serialized bytes checked class by class or from a plain
 * path, then fills the fields and lays out the portrait or landscape panel. Slow work goes through
 * ContentsHandler: a delayed message starts a worker thread that either walks the folder tree or
 * loads a thumbnail, and the worker posts messages back so the labels are updated on the UI
 * thread. m_bDestroyed is the shared stop signal for the folder walk.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.common.database.ThumbnailManager;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.file.FileListIcon;
import com.privenex.filemanager.file.FileListItem;
import com.privenex.filemanager.manager.IconManager;
import com.privenex.filemanager.porting.DRM;
import com.privenex.polarisviewer4.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

/**
 * Call activity for obtain information of file or folder
 * 
 */
public class FileInfoActivity extends Activity implements SdCardListener
{
	/**
	 * Message codes for ContentsHandler: GET_CONTENTS_LOCAL starts the folder walk,
	 * CHANGE_CONTENTS refreshes the size and count labels, END_CONTENTS hides the progress bars,
	 * GET_THUMBNAIL starts thumbnail loading and CHANGE_THUMBNAIL shows the loaded bitmap.
	 */
	static final int INFO_ACTION_CHANGE_CONTENTS		= 0;
	static final int INFO_ACTION_END_CONTENTS			= 1;
	static final int INFO_ACTION_GET_CONTENTS_LOCAL		= 2;
	static final int INFO_ACTION_CHANGE_THUMBNAIL		= 3;
	static final int INFO_ACTION_GET_THUMBNAIL			= 4;
	
	/**
	 * Created and registered only when an item was found in onCreate, so onDestroy unregisters
	 * only when this is non-null.
	 */
	private SdCardEvent m_oSDReceiver		= null;
	
	/**
	 * Holds the FileListItem being shown; it stays null when neither intent extra gives a usable
	 * item, and onCreate then finishes.
	 */
	private Object m_oFileItem				= null;
	private Bitmap m_bitmapThumb			= null;
	private Bitmap m_bitmapIcon				= null;
	
	private String m_strFileName	= null;
	private int m_nTypeId			= 0;
	private String m_strLocation	= null;
	/**
	 * For a file this is the item's stored size; for a folder it starts at 0 and the worker thread
	 * adds each file's length to it during the walk.
	 */
	private long m_nContentsSize	= 0;
	/**
	 * Both counters grow across every level of the recursive walk, so they hold totals for the
	 * whole tree, not just direct children.
	 */
	private int m_nContentsFolder	= 0;
	private int m_nContentsFile		= 0;
	private long m_nLastModified	= 0;
	/**
	 * 0 means the attributes row is hidden; setLocalInfo only ever sets the read-only string id.
	 */
	private int m_nAttributesId		= 0;
	
	/**
	 * Set in setLocalInfo, which onCreate runs before initView, because initView reads it to hide
	 * the contents row for files.
	 */
	private boolean isFolder		= false;
	/**
	 * Only read in initView, where true hides the size rows in both layouts.
	 */
	private boolean isGoogle		= false;
	
	private LinearLayout m_layoutTitle;
	private LinearLayout m_layoutPort;
	private LinearLayout m_layoutPortThumb;
	private LinearLayout m_layoutPortSize;
	private LinearLayout m_layoutPortContents;
	private LinearLayout m_layoutPortAttributes;
	
	private LinearLayout m_layoutLand;
	private LinearLayout m_layoutLandThumb;
	private LinearLayout m_layoutLandSize;
	private LinearLayout m_layoutLandContents;
	private LinearLayout m_layoutLandAttributes;
	
	private TextView m_tvTitle;
	private TextView m_tvPortTitleType;
	private TextView m_tvPortTitleLocation;
	private TextView m_tvPortTitleSize;
	private TextView m_tvPortTitleContents;
	private TextView m_tvPortTitleModified;
	private TextView m_tvPortTitleAttributes;
	private TextView m_tvLandTitleType;
	private TextView m_tvLandTitleLocation;
	private TextView m_tvLandTitleSize;
	private TextView m_tvLandTitleContents;
	private TextView m_tvLandTitleModified;
	private TextView m_tvLandTitleAttributes;
	private ImageView m_ivPortThumb;
	private ImageView m_ivPortIcon;
	private TextView m_tvPortName;
	private TextView m_tvPortType;
	private TextView m_tvPortLocation;
	private TextView m_tvPortSize;
	private TextView m_tvPortContents;
	private TextView m_tvPortModified;
	private TextView m_tvPortAttributes;
	private ImageView m_ivLandThumb;
	private ImageView m_ivLandIcon;
	private TextView m_tvLandName;
	private TextView m_tvLandType;
	private TextView m_tvLandLocation;
	private TextView m_tvLandSize;
	private TextView m_tvLandContents;
	private TextView m_tvLandModified;
	private TextView m_tvLandAttributes;
	
	private ProgressBar m_pbPortProgressSize;
	private ProgressBar m_pbLandProgressSize;
	private ProgressBar m_pbPortProgressContents;
	private ProgressBar m_pbLandProgressContents;
	
	/**
	 * Cached so onConfigurationChanged can tell whether the orientation really changed before it
	 * relays out.
	 */
	private int m_nOrientation;
	private int m_nLocaleType;
	/**
	 * Created during field setup on the thread that constructs the activity, so handleMessage runs
	 * on the UI thread and may touch views.
	 */
	private ContentsHandler m_oInfoHandler = new ContentsHandler();
	/**
	 * Volatile because onDestroy writes it on the UI thread while the folder-walk thread polls it
	 * to stop early.
	 */
	private volatile boolean m_bDestroyed = false;
	
	/** 
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.fm_file_info);
        
        // Must run first: every later step reads m_oFileItem, and a null item ends the activity
        // before any view or receiver is set up.
        initFromExtra();
        if(m_oFileItem == null)
        {
        	finish();
        }
        else
        {
        	m_oSDReceiver = new SdCardEvent();
        	m_oSDReceiver.setSdListener(this);
        	registerReceiver( m_oSDReceiver, getSdcardIntentFilter() );
        	
        	// Runs before initView because it sets isFolder. Its delayed handler message is only
        	// handled after onCreate returns, when all views already exist.
        	setLocalInfo((FileListItem)m_oFileItem);
        
	        initView();
	        
	        m_nLocaleType = Utils.getCurrentLocaleType(getResources());
	        
	        // Depends on initView having found the title and layout views.
	        onOrientationChanged();
	        
	        updateInfo();
        }
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	// Re-renders the modified date each time the activity returns to the foreground, not only
    	// when updateInfo runs.
    	m_tvPortModified.setText(FileUtils.getDateString(this, m_nLastModified));
		m_tvLandModified.setText(FileUtils.getDateString(this, m_nLastModified));
    }
    
    @Override
    protected void onDestroy()
    {
    	// Set before anything else so a running folder walk sees it and stops at its next check.
    	m_bDestroyed = true;
    	
    	if(m_oSDReceiver != null)
		{
			unregisterReceiver( m_oSDReceiver );
		}
    	
    	System.gc();
    	
    	super.onDestroy();
    	
    	// Only the thumbnail is recycled here; the icon bitmap comes from FileListIcon and is left
    	// alone.
    	if(m_bitmapThumb != null)
    	{
    		m_bitmapThumb.recycle();
    		m_bitmapThumb = null;
    	}
    }
    
    @Override
	public void onConfigurationChanged(Configuration _newConfig) 
	{
    	// A rotation only swaps the visible panel; a locale change also reloads the title labels
    	// and rewrites every value, since dates and counts use localized strings.
    	if(m_nOrientation != _newConfig.orientation)
    	{
    		onOrientationChanged();
    	}
    	
    	int nLocale = Utils.getLocaleType(_newConfig.locale);
    	if(nLocale != m_nLocaleType)
    	{
    		onLocaleChanged(nLocale);
    		
    		updateInfo();
    	}
		
    	super.onConfigurationChanged(_newConfig);
	}
	    
	private void onOrientationChanged()
    {
    	// Reads the orientation from the current resources, not from the new configuration passed
    	// to onConfigurationChanged.
    	m_nOrientation = getResources().getConfiguration().orientation;
		
    	Utils.setScreenMode(getWindow(), m_nOrientation);
    	
    	// Portrait shows the portrait panel; any other value, including an undefined orientation,
    	// uses the landscape panel.
    	if( m_nOrientation == Configuration.ORIENTATION_PORTRAIT )
		{
			m_layoutTitle.setBackgroundResource(R.drawable.title_bg_logo);
			m_tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			
			m_layoutPort.setVisibility(View.VISIBLE);
			m_layoutLand.setVisibility(View.GONE);
		}
		else
		{
			m_layoutTitle.setBackgroundResource(R.drawable.title_bg_land_logo);
			m_tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33f);
			
			m_layoutPort.setVisibility(View.GONE);
			m_layoutLand.setVisibility(View.VISIBLE);
		}
    }
	
	private void onLocaleChanged(int nLocale)
    {
		m_nLocaleType = nLocale;
		
		// The title view is looked up again before its text is reset to the localized string.
		m_tvTitle = (TextView)findViewById( R.id.cm_title_text );
		m_tvTitle.setText(R.string.fm_title_information);
		
		m_tvPortTitleType.setText(R.string.fm_property_item_type);
		m_tvPortTitleLocation.setText(R.string.fm_property_item_location);
		m_tvPortTitleSize.setText(R.string.fm_property_item_size);
		m_tvPortTitleContents.setText(R.string.fm_property_item_contents);
		m_tvPortTitleModified.setText(R.string.fm_property_item_modified);
		m_tvPortTitleAttributes.setText(R.string.fm_property_item_attributes);
		
		m_tvLandTitleType.setText(R.string.fm_property_item_type);
		m_tvLandTitleLocation.setText(R.string.fm_property_item_location);
		m_tvLandTitleSize.setText(R.string.fm_property_item_size);
		m_tvLandTitleContents.setText(R.string.fm_property_item_contents);
		m_tvLandTitleModified.setText(R.string.fm_property_item_modified);
		m_tvLandTitleAttributes.setText(R.string.fm_property_item_attributes);
    }
	
	private void onChangeThumbnail()
	{
		// Returns when getThumbnail produced nothing, for example for a file that is neither a
		// supported document nor an image.
		if(m_bitmapThumb == null)
			return;
		
		int nX;
		int nY;
		int nCX;
		int nCY;
		
		// A bitmap taller than wide gets the portrait frame; a square one falls to the landscape
		// frame. For example a 300x400 bitmap is placed 42.67dp from the left and 10.67dp from the
		// top in a 154.67x212dp box.
		if( m_bitmapThumb.getWidth() < m_bitmapThumb.getHeight() )
		{
			nX = Utils.dipToPixel(this, 42.67f);
			nY = Utils.dipToPixel(this, 10.67f);
			nCX = Utils.dipToPixel(this, 154.67f);
			nCY = Utils.dipToPixel(this, 212.0f);
			m_layoutPortThumb.setBackgroundResource(R.drawable.file_bg_page_preview_portrait);
			m_layoutLandThumb.setBackgroundResource(R.drawable.file_bg_page_preview_portrait);
		}
		else
		{
			nX = Utils.dipToPixel(this, 14.0f);
			nY = Utils.dipToPixel(this, 42.67f);
			nCX = Utils.dipToPixel(this, 212.0f);
			nCY = Utils.dipToPixel(this, 154.67f);
			m_layoutPortThumb.setBackgroundResource(R.drawable.file_bg_page_preview_landscape);
			m_layoutLandThumb.setBackgroundResource(R.drawable.file_bg_page_preview_landscape);
		}

		// The same margins and size go to both image views so the hidden panel is already correct
		// after a rotation.
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) m_ivPortThumb.getLayoutParams();
		layoutParam.leftMargin = nX;
		layoutParam.topMargin = nY;
		layoutParam.width = nCX;
		layoutParam.height = nCY;
		m_ivPortThumb.setLayoutParams(layoutParam);
		
		layoutParam = (LinearLayout.LayoutParams) m_ivLandThumb.getLayoutParams();
		layoutParam.leftMargin = nX;
		layoutParam.topMargin = nY;
		layoutParam.width = nCX;
		layoutParam.height = nCY;
		m_ivLandThumb.setLayoutParams(layoutParam);
		
		m_ivPortThumb.setImageBitmap(m_bitmapThumb);
		m_ivLandThumb.setImageBitmap(m_bitmapThumb);
	}
	
	private void onChangeSize()
	{
		// Called from updateInfo and from each CHANGE_CONTENTS message, so a folder's size label
		// grows while the walk runs.
		m_tvPortSize.setText(FileUtils.getSizeString(m_nContentsSize));
		m_tvLandSize.setText(FileUtils.getSizeString(m_nContentsSize));
	}
		
	private void onChangeCount()
	{
		String strCount = getString( R.string.fm_property_contents_folder );
		strCount += " : ";
		
		strCount += m_nContentsFolder;
		strCount += " / ";
		strCount += getString( R.string.fm_property_contents_file );
		strCount += " : ";
		
		strCount += m_nContentsFile;
		
		m_tvPortContents.setText(strCount);
		m_tvLandContents.setText(strCount);
	}
	
	/**
	 * Tries the serialized item in "key_file_item" first; if that is absent or fails to read, it
	 * builds an item from the path in "key_current_file".
	 */
	private void initFromExtra()
	{
		Intent intent = getIntent();
		
		byte[] file_info = getIntent().getByteArrayExtra("key_file_item");
		
		if(file_info != null)
		{
			ByteArrayInputStream bis = new ByteArrayInputStream(file_info);
			ObjectInputStream ois = null;
			try
			{
			    // Each class and proxy interface name in the stream goes through
			    // isFileItemClassName before it is resolved; a rejected name raises
			    // InvalidClassException, an IOException, which the catch blocks below turn into a
			    // null item.
			    ois = new ObjectInputStream(bis) {
			    	@Override
			    	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			    	{
			    		if( !isFileItemClassName(desc.getName()) )
			    			throw new InvalidClassException(desc.getName(), "Unexpected class in file item");
			    		return super.resolveClass(desc);
			    	}
			    	
			    	@Override
			    	protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
			    	{
			    		for( String name : interfaces )
			    		{
			    			if( !isFileItemClassName(name) )
			    				throw new InvalidClassException(name, "Unexpected class in file item");
			    		}
			    		return super.resolveProxyClass(interfaces);
			    	}
			    };
			    // The stream's top-level object is expected to be a FileListItem.
			    m_oFileItem = (FileListItem) ois.readObject();
			    
			    ois.close();
			}
			catch(StreamCorruptedException e)
			{
				m_oFileItem = null;
			}
			catch(IOException e)
			{
				m_oFileItem = null;
			}
			catch( ClassNotFoundException e )
			{
				m_oFileItem = null;
			}
		}
		
		// Fallback: the item is filled from the file system, so it exists only if the path
		// currently exists.
		if(m_oFileItem == null)
		{
			String strFileName = intent.getStringExtra("key_current_file");
			
			if(strFileName != null)
			{
				File file = new File(strFileName);
				if(file != null && file.exists())
				{
					FileListItem item = new FileListItem();
				
					item.isFolder = file.isDirectory();
					item.type = 1;
					// getParent gives null for a root path; updateInfo later shows "/" for a null
					// or empty location.
					item.path = file.getParent();
					item.setName(file.getName());
					item.size = file.length();
					item.updateTime = file.lastModified();

					m_oFileItem = item;
				}
			}
		}
	}
	
	/**
	 * Name rule used by the deserializer. Array prefixes are stripped. A one-character remainder
	 * is a primitive descriptor and is accepted. "L...;" is unwrapped, and the result must start
	 * with "com.privenex." or "java.lang.". Example: "[[Ljava.lang.String;" gives
	 * "java.lang.String", which passes; "[I" gives "I", which passes.
	 */
	private static boolean isFileItemClassName(String name)
	{
		while( name.startsWith("[") )
			name = name.substring(1);
		if( name.length() == 1 )
			return true;
		if( name.startsWith("L") && name.endsWith(";") )
			name = name.substring(1, name.length() - 1);
		// A plain class name, as resolveClass passes for non-array classes, has no "L...;" wrapper
		// and is checked as it is.
		return name.startsWith("com.privenex.") || name.startsWith("java.lang.");
	}
	
	/**
	 * Fills the display fields from the item and schedules the slow work 500 ms later: a tree walk
	 * for folders, a thumbnail load for files.
	 */
	private void setLocalInfo(FileListItem item)
	{
		m_strFileName = item.getFullFileName();
		m_strLocation = item.getPath();
		
		FileListIcon fileIcon = new FileListIcon(getApplicationContext());
		
		if(item.isFolder == true)
		{
	    	isFolder = true;
	    	
	    	m_bitmapIcon = fileIcon.getFolderIcon(m_strFileName);
	    	
	    	m_nTypeId = R.string.fm_property_type_folder;
	    	
	    	// Folder size and counts are not known yet; the message carries the item so the
	    	// handler can start the walk on its own thread.
	    	Message message = m_oInfoHandler.obtainMessage( INFO_ACTION_GET_CONTENTS_LOCAL, item );
	    	m_oInfoHandler.sendMessageDelayed( message, 500 );
		}
	    else
	    {
	    	// The DRM check on the file runs only when the extension matches a DRM extension; a
	    	// positive result switches to the DRM icon and type.
	    	if( DRM.isDRMExt(item.ext) && DRM.getInstance().isDRM( item.getAbsolutePath(), this) > 0 )
			{
	    		m_bitmapIcon = fileIcon.getDRMFileIcon(DRM.getInstance(), item);
	    		m_nTypeId = fileIcon.getDRMFileType(DRM.getInstance(), item);
			}
	    	else
	    	{
	    		m_bitmapIcon = fileIcon.getFileIcon( item );
	    		m_nTypeId = fileIcon.getTypeByFileExt( item.ext );
	    	}
	    	
	    	m_nContentsSize = item.size;
	    	Message message = m_oInfoHandler.obtainMessage( INFO_ACTION_GET_THUMBNAIL, item );
	    	m_oInfoHandler.sendMessageDelayed( message, 500 );
	    }
		
		m_nLastModified = item.updateTime;
	    
	    // File.canWrite is false for an unwritable or missing path, either of which marks the item
	    // read-only.
	    File file = new File(item.getAbsolutePath());
	    if( !file.canWrite() )
	    {
	    	m_nAttributesId = R.string.fm_property_attr_readonly;
	    }
	}
	
	/**
	 * Runs on a worker thread and only sets m_bitmapThumb; the CHANGE_THUMBNAIL message that
	 * follows shows it on the UI thread.
	 */
	private void getThumbnail(FileListItem item)
	{
		// For supported document types a thumbnail is taken from ThumbnailManager; if none comes
		// back, a bundled placeholder is chosen by the two FileUtils.isDocumentType checks and
		// then by the "txt" extension.
		if( FileUtils.isSupported( item.ext ) == true )
		{
			File file = new File(item.getAbsolutePath());
			m_bitmapThumb = ThumbnailManager.getInstance(this).getThumbnail( this, file );
			
			if( m_bitmapThumb == null )
			{
				if( FileUtils.isDocumentType(2, item.ext) )
					m_bitmapThumb = BitmapFactory.decodeResource(getResources(), R.drawable.home_thumbnail_dummybg_slide);
				else if( FileUtils.isDocumentType(3, item.ext) )
					m_bitmapThumb = BitmapFactory.decodeResource(getResources(), R.drawable.home_thumbnail_dummybg_sheet);
				else
				{
					if( "txt".equalsIgnoreCase(item.ext) )
						m_bitmapThumb = BitmapFactory.decodeResource(getResources(), R.drawable.home_thumbnail_dummybg_txt);
					else
						m_bitmapThumb = BitmapFactory.decodeResource(getResources(), R.drawable.home_thumbnail_dummybg_wordpdf);
				}
			}
		}
		else if( IconManager.getInstance(this).isImageExt(item.ext) )
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Large images are decoded downsampled. For example a 9000-pixel-wide image gives 9000
			// / 4000 = 2, so inSampleSize is 4; a 5000-pixel one gives 1, so inSampleSize is 2.
			if(Utils.getBitmapOfWidth(item.getAbsolutePath()) > 4000 ||
					Utils.getBitmapOfHeight(item.getAbsolutePath()) > 4000)
			{
				int resizeRate = Math.max(Utils.getBitmapOfWidth(item.getAbsolutePath()), Utils.getBitmapOfHeight(item.getAbsolutePath())) / 4000;
				options.inSampleSize = resizeRate * 2;
			}
			// A 16 KB scratch buffer for the decoder.
			options.inTempStorage = new byte[16 * 1024];
			m_bitmapThumb = BitmapFactory.decodeFile(item.getAbsolutePath(), options);
		}
	}
	
	/**
	 * Binds the views of both the portrait and landscape panels, since both are kept current and
	 * only their visibility changes on rotation.
	 */
	private void initView()
	{
		//Common
		m_layoutTitle = (LinearLayout)findViewById( R.id.cm_title_bar );
		
		m_tvTitle = (TextView)findViewById( R.id.cm_title_text );
		m_tvTitle.setText(R.string.fm_title_information);
		
		//Portrait
		m_layoutPort = (LinearLayout) findViewById( R.id.fm_information_port );
		m_layoutLand = (LinearLayout) findViewById( R.id.fm_information_land );
    	
		m_layoutPortSize = (LinearLayout) findViewById( R.id.fm_info_port_size );
		m_layoutPortContents = (LinearLayout) findViewById( R.id.fm_info_port_contents );
		m_layoutPortAttributes = (LinearLayout) findViewById( R.id.fm_info_port_attributes );
		
		m_layoutLandSize = (LinearLayout) findViewById( R.id.fm_info_land_size );
		m_layoutLandContents = (LinearLayout) findViewById( R.id.fm_info_land_contents );
		m_layoutLandAttributes = (LinearLayout) findViewById( R.id.fm_info_land_attributes );
		
		m_layoutPortThumb = (LinearLayout) findViewById( R.id.fm_info_port_thumb );
		m_ivPortThumb = (ImageView) findViewById( R.id.fm_info_port_thumb_img );
		m_ivPortIcon = (ImageView) findViewById( R.id.fm_info_port_icon );
		m_tvPortName = (TextView) findViewById( R.id.fm_info_port_name );
		
		m_tvPortTitleType = (TextView) findViewById( R.id.fm_info_port_type_title );
		m_tvPortTitleLocation = (TextView) findViewById( R.id.fm_info_port_location_title );
		m_tvPortTitleSize = (TextView) findViewById( R.id.fm_info_port_size_title );
		m_tvPortTitleContents = (TextView) findViewById( R.id.fm_info_port_contents_title );
		m_tvPortTitleModified = (TextView) findViewById( R.id.fm_info_port_modified_title );
		m_tvPortTitleAttributes = (TextView) findViewById( R.id.fm_info_port_attributes_title );
		
		m_tvPortType = (TextView) findViewById( R.id.fm_info_port_type_text );
		m_tvPortLocation = (TextView) findViewById( R.id.fm_info_port_location_text );
		m_tvPortSize = (TextView) findViewById( R.id.fm_info_port_size_text );
		m_tvPortContents = (TextView) findViewById( R.id.fm_info_port_contents_text );
		m_tvPortModified = (TextView) findViewById( R.id.fm_info_port_modified_text );
		m_tvPortAttributes = (TextView) findViewById( R.id.fm_info_port_attributes_text );
		
		//Landscape
		m_layoutLandThumb = (LinearLayout) findViewById( R.id.fm_info_land_thumb );
		m_ivLandThumb = (ImageView) findViewById( R.id.fm_info_land_thumb_img );
		m_ivLandIcon = (ImageView) findViewById( R.id.fm_info_land_icon );
		m_tvLandName = (TextView) findViewById( R.id.fm_info_land_name );
		
		m_tvLandTitleType = (TextView) findViewById( R.id.fm_info_land_type_title );
		m_tvLandTitleLocation = (TextView) findViewById( R.id.fm_info_land_location_title );
		m_tvLandTitleSize = (TextView) findViewById( R.id.fm_info_land_size_title );
		m_tvLandTitleContents = (TextView) findViewById( R.id.fm_info_land_contents_title );
		m_tvLandTitleModified = (TextView) findViewById( R.id.fm_info_land_modified_title );
		m_tvLandTitleAttributes = (TextView) findViewById( R.id.fm_info_land_attributes_title );
		
		m_tvLandType = (TextView) findViewById( R.id.fm_info_land_type_text );
		m_tvLandLocation = (TextView) findViewById( R.id.fm_info_land_location_text );
		m_tvLandSize = (TextView) findViewById( R.id.fm_info_land_size_text );
		m_tvLandContents = (TextView) findViewById( R.id.fm_info_land_contents_text );
		m_tvLandModified = (TextView) findViewById( R.id.fm_info_land_modified_text );
		m_tvLandAttributes = (TextView) findViewById( R.id.fm_info_land_attributes_text );
		
		//Contents change
		m_pbPortProgressSize = (ProgressBar) findViewById( R.id.fm_info_port_size_progress );
		m_pbLandProgressSize = (ProgressBar) findViewById( R.id.fm_info_land_size_progress );
		m_pbPortProgressContents = (ProgressBar) findViewById( R.id.fm_info_port_contents_progress );
		m_pbLandProgressContents = (ProgressBar) findViewById( R.id.fm_info_land_contents_progress );
		
		// Files have no contents row; the size row stays for both files and folders.
		if( !isFolder )
		{
			m_layoutPortContents.setVisibility(View.GONE);
			m_layoutLandContents.setVisibility(View.GONE);
		}
		
		if( isGoogle )
		{
			m_layoutPortSize.setVisibility(View.GONE);
			m_layoutLandSize.setVisibility(View.GONE);
		}
	}
	
	private void updateInfo()
	{
		// Maps the type string id to a background frame drawable; a type with no case leaves
		// nThumbId at 0, and the frame background is then left as it is.
		int nThumbId = 0;
		
		switch( m_nTypeId )
		{
		case R.string.fm_property_type_app:
			nThumbId = R.drawable.file_bg_page_preview_apk;
			break;
			
		case R.string.fm_property_type_audio:
			nThumbId = R.drawable.file_bg_page_preview_music;
			break;
			
		case R.string.fm_property_type_doc:
		case R.string.fm_property_type_pdf:
		case R.string.fm_property_type_docx:
		case R.string.fm_property_type_text:
			nThumbId = R.drawable.file_bg_page_preview_portrait;
			break;
			
		case R.string.fm_property_type_folder:
			nThumbId = R.drawable.file_bg_page_preview_folder;
			break;
			
		case R.string.fm_property_type_html:
			nThumbId = R.drawable.file_bg_page_preview_html;
			break;
			
		case R.string.fm_property_type_unknown:
			nThumbId = R.drawable.file_bg_page_preview_undefined;
			break;
			
		case R.string.fm_property_type_vcard:
			nThumbId = R.drawable.file_bg_page_preview_contact;
			break;
			
		case R.string.fm_property_type_video:
			nThumbId = R.drawable.file_bg_page_preview_movie;
			break;
			
		case R.string.fm_property_type_zip:
			nThumbId = R.drawable.file_bg_page_preview_zip;
			break;
		}
		
		// Resource ids are positive, so 0 here and in the checks below means not set.
		if( nThumbId > 0 )
		{
			m_layoutPortThumb.setBackgroundResource(nThumbId);
			m_layoutLandThumb.setBackgroundResource(nThumbId);
		}
		
		if(m_bitmapIcon != null)
		{
			m_ivPortIcon.setImageBitmap(m_bitmapIcon);
			m_ivLandIcon.setImageBitmap(m_bitmapIcon);
		}
		
		if( m_strFileName != null )
		{
			m_tvPortName.setText(m_strFileName);
			m_tvLandName.setText(m_strFileName);
			
			m_tvPortName.setSelected(true);
			m_tvLandName.setSelected(true);
		}
		
		if( m_nTypeId > 0 )
		{
			m_tvPortType.setText(m_nTypeId);
			m_tvLandType.setText(m_nTypeId);
		}
		
		// An empty or null location, as for a root path, is shown as "/".
		if( m_strLocation == null || m_strLocation.length() == 0 )
		{
			m_strLocation = "/";
		}
		
		m_tvPortLocation.setText(m_strLocation);
		m_tvLandLocation.setText(m_strLocation);
		
		// Shows the starting size and counts; for a folder these are 0 until the walk reports.
		onChangeSize();
		onChangeCount();
		
		m_tvPortModified.setText(FileUtils.getDateString(this, m_nLastModified));
		m_tvLandModified.setText(FileUtils.getDateString(this, m_nLastModified));
		
		// The attributes row is shown only when setLocalInfo found the item read-only.
		if( m_nAttributesId > 0 )
		{
			m_layoutPortAttributes.setVisibility(View.VISIBLE);
			m_layoutLandAttributes.setVisibility(View.VISIBLE);
			
			m_tvPortAttributes.setText(m_nAttributesId);
			m_tvLandAttributes.setText(m_nAttributesId);
		}
		else
		{
			m_layoutPortAttributes.setVisibility(View.GONE);
			m_layoutLandAttributes.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Recursive walk run on a worker thread. At each level it counts non-hidden subfolders and
	 * files, adds each file's length, then descends into each subfolder, depth first. For a folder
	 * holding x.txt and a/ with two files, the totals end as 1 folder and 3 files. Names starting
	 * with '.' are skipped, and m_bDestroyed is checked on entry and in each loop.
	 */
	private void getLocalSubfolders(File folder)
	{
		if( m_bDestroyed )
			return;
		
		File[] subFolders = folder.listFiles( new FileFilter() {
			@Override
			public boolean accept(File pathname) 
			{
				if( pathname.getName().charAt(0) == '.' )
					return false;
				return pathname.isDirectory();
			}
        });
		
		File[] subFiles = folder.listFiles( new FileFilter() {
			@Override
			public boolean accept(File pathname) 
			{
				if( pathname.getName().charAt(0) == '.' )
					return false;
				return !(pathname.isDirectory());
			}
		});
		
		int nSubFolders = 0;
		int nSubFiles = 0;
		
		// listFiles returns null when the path is not a readable directory, which is counted as
		// empty.
		if( subFolders != null )
			nSubFolders = subFolders.length;
		
		if( subFiles != null )
			nSubFiles = subFiles.length;
		
		m_nContentsFolder += nSubFolders;
		m_nContentsFile += nSubFiles;
		
		// Posts after counting and after each file length so the labels update while the walk
		// runs.
		m_oInfoHandler.sendEmptyMessage( INFO_ACTION_CHANGE_CONTENTS );
		
		while( nSubFiles > 0 && !m_bDestroyed )
		{
			// Walks the array from its last entry to its first; the pre-decrement keeps the index
			// in range.
			m_nContentsSize += subFiles[--nSubFiles].length();
			m_oInfoHandler.sendEmptyMessage( INFO_ACTION_CHANGE_CONTENTS );
		}
		
		while( nSubFolders > 0 && !m_bDestroyed )
		{
			// Recursion depth equals the nesting depth of the folder tree.
			getLocalSubfolders( subFolders[--nSubFolders] );
		}
	}
    
    private class ContentsHandler extends Handler
    {
        public ContentsHandler()
        {
        }

        @Override
        public void handleMessage(Message msg)
    	{
            // Messages that arrive after finish() are dropped so views are not updated while the
            // activity closes.
            if(!isFinishing())
            {
            	switch (msg.what)
        		{
        		case INFO_ACTION_END_CONTENTS:
        			
        			m_pbPortProgressSize.setVisibility(View.GONE);
        			m_pbLandProgressSize.setVisibility(View.GONE);
        			
        			m_pbPortProgressContents.setVisibility(View.GONE);
        			m_pbLandProgressContents.setVisibility(View.GONE);
        			
        	    	break;
        	    	
        		case INFO_ACTION_GET_CONTENTS_LOCAL:
        			if( msg.obj instanceof FileListItem )
        			{
        				final FileListItem localItem = (FileListItem) msg.obj;
        				
        				if( localItem != null )
        				{
        					m_pbPortProgressSize.setVisibility(View.VISIBLE);
		        			m_pbLandProgressSize.setVisibility(View.VISIBLE);
		        			
		        			m_pbPortProgressContents.setVisibility(View.VISIBLE);
		        			m_pbLandProgressContents.setVisibility(View.VISIBLE);
		        			
		        			// The walk runs off the UI thread; END_CONTENTS is posted when it
		        			// returns, whether it finished or stopped because the activity was
		        			// destroyed.
		        			Thread thread = new Thread(new Runnable() {
	    	    	        	public void run() {
	    	    	        		File folder = new File( localItem.getAbsolutePath() );
	    	    	        		
	    	    	        		getLocalSubfolders( folder );
	    	    	        		
	    	    	        		m_oInfoHandler.sendEmptyMessage( INFO_ACTION_END_CONTENTS );
	    	    	        	}
	    	    	        });
	    	    	        thread.start();
        				}
        			}
                	break;
                	
        		// Re-reads the totals the worker thread has written so far.
        		case INFO_ACTION_CHANGE_CONTENTS:
        			onChangeSize();
        			onChangeCount();
        			break;
        			
        		case INFO_ACTION_GET_THUMBNAIL:
        			if( msg.obj instanceof FileListItem )
        			{
        				final FileListItem thumbnailItem = (FileListItem) msg.obj;
        				
        				if( thumbnailItem != null )
        				{
		        			// Loads the thumbnail off the UI thread, then posts CHANGE_THUMBNAIL
		        			// so onChangeThumbnail shows it on the UI thread.
		        			Thread thread = new Thread(new Runnable() {
	    	    	        	public void run() {
	    	    	        		getThumbnail( thumbnailItem );
	    	    	        		
	    	    	        		m_oInfoHandler.sendEmptyMessage( INFO_ACTION_CHANGE_THUMBNAIL );
	    	    	        	}
	    	    	        });
	    	    	        thread.start();
        				}
        			}
        			break;
        			
        		case INFO_ACTION_CHANGE_THUMBNAIL:
        			onChangeThumbnail();
        			break;
        		}
            }
    	}
    }
    
	/**
	 * Listens only for media-unmounted broadcasts; the "file" data scheme is needed because those
	 * broadcasts carry a file URI as their data.
	 */
	private IntentFilter getSdcardIntentFilter()
    {
		IntentFilter intentFilter;
		intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addDataScheme("file");
		return intentFilter;
    }

	@Override
	public void onSdCardAction(String nowAction) 
	{
		// On any media action the item's path is checked again, and the screen closes when the
		// file or folder is gone.
		FileListItem item = (FileListItem) m_oFileItem;
		File file = new File( item.getAbsolutePath() );
		
		//If location does not exist, destroy activity
		if( !file.exists() )
		{
			finish();
		}
	}
}
