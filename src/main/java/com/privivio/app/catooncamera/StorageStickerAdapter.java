/*
 * Grid adapter for PNG stickers found on external storage. The constructor starts StickerScanTask,
 * which walks directories breadth-first from the storage root, taking them from pendingDirs and
 * adding files to stickerPaths. Meanwhile StickerRefreshHandler polls on the UI thread every
 * refreshDelay ms and notifies the grid when the count changes. Selection is a set of positions
 * that callers toggle or clear; getView shows each sticker, with a check mark when selected, and
 * drops files deleted since the scan. release() cancels the task, stops polling and nulls both
 * lists.
 */
package com.privivio.app.catooncamera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class StorageStickerAdapter  extends BaseAdapter {


    private Context context;
    /**
     * Absolute paths of accepted PNG files in discovery order; a grid position is an index into
     * this list.
     */
    List stickerPaths;
    /**
     * FIFO queue of directories still to scan; it is empty, not null, once the scan finishes, and
     * null only after release().
     */
    List pendingDirs;
    private String stickerDir;
    /**
     * Grid positions the user has selected, held as boxed Integers.
     */
    private HashSet selectedPositions;
    private AsyncTask scanTask;
    Handler refreshHandler;
    /**
     * Path count at the last notify; the refresh handler compares against it so that polls with no
     * new paths skip notifyDataSetChanged.
     */
    int lastCount;
    /**
     * Both the first poll and each repeat poll wait this long.
     */
    public static int refreshDelay = 300; //ms

    public StorageStickerAdapter(Context context){
    	
    	// The scan thread fills both lists while the UI thread reads them.
    	stickerPaths = Collections.synchronizedList(new ArrayList());
    	pendingDirs = Collections.synchronizedList(new ArrayList());
    	
    	stickerDir = Environment.getExternalStorageDirectory().toString() + "/catoonCamera/.sticker";
    	selectedPositions = new HashSet();
    	
        this.context = context;
        
        lastCount = 0;
        refreshHandler = new StickerRefreshHandler(this);
        // The first poll is queued before the scan starts; the handler keeps reposting while
        // pendingDirs is non-empty.
        refreshHandler.sendEmptyMessageDelayed(0, refreshDelay);
        scanTask = new StickerScanTask(this).execute(new Void[0]);
    }
    
    final void scanStorage() {

    	// Seeding the queue with the storage root starts the walk.
    	pendingDirs.add(Environment.getExternalStorageDirectory().toString());
    	
    	List dirs;
		// Loops until the queue is empty or release() has set it to null; each pass handles one
		// directory under the adapter lock, so release() can run between passes.
		while((dirs = pendingDirs) != null && dirs.size() > 0) {
	    	scanNextDirectory();
		}
    	
    }

    /**
     * Synchronized with release() and the refresh handler, so neither sees a directory taken from
     * the queue before its files are added.
     */
    private synchronized void scanNextDirectory() {

    	// Checked again inside the lock because release() may have emptied or nulled the queue
    	// since the loop test.
    	if(pendingDirs != null && pendingDirs.size() != 0) {

    		String workingPath = (String)pendingDirs.get(0);
	    	// Taking from the head while new directories go on the tail makes the walk
	    	// breadth-first.
	    	pendingDirs.remove(0);

           // the app's own sticker folder is skipped
           if(workingPath.equals(stickerDir)) {
                // Returning before the listing means nothing inside the sticker folder is ever
                // queued or added.
                return;
            }

			File file = new File(workingPath);
			
			if(file.exists()) {
				// listFiles returns null when the path cannot be listed, so both null and empty
				// are handled.
				File fileList[] = file.listFiles(new ImageFileFilter(this));
				if(fileList != null && fileList.length > 0) {
                    int count = 0;
					while(count < fileList.length) {
						if(fileList[count].isDirectory()) {
							pendingDirs.add(fileList[count].getAbsolutePath());
						} else {
							stickerPaths.add(fileList[count].getAbsolutePath());
						}

						count++;
					}
				}
			}
    	}
    }
    
    /**
     * Synchronized so it cannot clear the lists while a directory is half processed; the scan loop
     * then sees a null queue and stops.
     */
    public synchronized void release() {


    	if(stickerPaths != null) {
    		stickerPaths.clear();
    		stickerPaths = null;
    	}
    	
    	if(pendingDirs != null) {
    		pendingDirs.clear();
    		pendingDirs = null;
    	}
    	
    	if(scanTask != null) {
    		// cancel(true) also interrupts the background thread if the task is running.
    		scanTask.cancel(true);
    		scanTask = null;
    	}
    	
    	if(refreshHandler != null) {
    		// Drops any queued poll so the handler does not touch the released adapter.
    		refreshHandler.removeMessages(0);
    		refreshHandler = null;
    	}
    	
    	if(selectedPositions != null) {
    		selectedPositions.clear();
    		selectedPositions = null;
    	}
    	
		context = null;
		stickerDir = null;
    }
    
    /**
     * The int is boxed, so contains, remove and add all work on Integer values; the invalidate
     * makes the grid redraw its check marks.
     */
    public void toggleSelection(int position) {

    	if(selectedPositions != null) {
	    	if (selectedPositions.contains(position)) {
	    		selectedPositions.remove(position);
	    	} else {
	    		selectedPositions.add(position);
	    	}
	    	
			notifyDataSetInvalidated();
    	}
	}
    
    public String getPath(int position) {

    	if(stickerPaths != null) {
    		// A position past the end of the list throws IndexOutOfBoundsException; null is
    		// returned only after release().
    		return (String)stickerPaths.get(position);
    	} else {
    		return null;
    	}
	}
    
    public void clearSelection() {

    	if(selectedPositions != null) {
    		selectedPositions.clear();
    	}
    	
		notifyDataSetInvalidated();
	}

	public int getSelectionCount() {
		 return selectedPositions != null ? selectedPositions.size() : 0;
	}
	
	public Iterator getSelectedIterator() {
		 // Returns null after release(), not an empty iterator.
		 return selectedPositions != null ? selectedPositions.iterator() : null;
	}

    @Override
    public int getCount() {
        return stickerPaths.size();
    }

    /**
     * getItem returns no item and every id is 0; paths come from getPath.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null) {
            LayoutInflater li = LayoutInflater.from(context);
            view = li.inflate(R.layout.add_sticker_item, viewGroup, false);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.sticker_item);
        ImageView checkView = (ImageView) view.findViewById(R.id.sticker_item_check);
        // Hidden first so a recycled cell does not keep the check mark from its earlier position.
        checkView.setVisibility(View.GONE);


        // A file deleted since the scan is dropped from the list, the selected positions after it
        // move down with their files, and a refresh is queued so the grid count catches up. Until
        // then the cell, and any position past the shortened list, stays empty.
        if(i >= stickerPaths.size() || !new File((String)stickerPaths.get(i)).exists()) {
        	if(i < stickerPaths.size()) {
        		stickerPaths.remove(i);
        		// Example: with selection {2, 5, 7} and file 5 gone, 2 stays, 5 is dropped and 7
        		// becomes 6, giving {2, 6}.
        		HashSet shifted = new HashSet();
        		for(Iterator iterator = selectedPositions.iterator(); iterator.hasNext();) {
        			int position = (Integer)iterator.next();
        			if(position != i) {
        				shifted.add(position > i ? position - 1 : position);
        			}
        		}
        		selectedPositions = shifted;
        	}
        	imageView.setImageBitmap(null);

        	// The poll is queued even after the scan ends, so the changed count reaches the grid
        	// through notifyDataSetChanged.
        	refreshHandler.sendEmptyMessageDelayed(0, refreshDelay);
        } else {
            // The file is decoded at full size each time the cell is bound; nothing is cached.
            imageView.setImageBitmap(BitmapFactory.decodeFile((String)stickerPaths.get(i)));
            
    		if(selectedPositions != null) {
    	    	if (selectedPositions != null && selectedPositions.contains(i)) {
    	    		checkView.setVisibility(View.VISIBLE );
    	    	}
    		}

        }
        
        
        return view;
    }
}
