package com.cyvotia.app354688.storage;

import com.cyvotia.app354688.callback.StringCallback;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Reconciles remote content with stored items. Subclasses supply both collections and perform the
 * actual inserts and deletes. Both returned collections are modified in place, so they must be
 * mutable.
 */
public abstract class FeedSynchronizer {

    public final SyncResult synchronize(Collection remote, StringCallback callback) {
        SyncResult result = new SyncResult();
        Collection identifiersList = getRemoteIdentifiers(remote);
        Collection storedItems = getStoredItems();
        
        // exclude the stored items that have the same identifiers as remote ones
        if (storedItems != null && identifiersList != null) {
            storedItems.removeAll(identifiersList);
        }

        // calculate total number of items to process
        // (remote ones + the stored ones to delete)
        int storedItemsCount = storedItems.size();
        // Total used for progress. For example, 3 remote items and 1 stale stored item give 4, so
        // after 2 processed the message reads 50%. Progress is only reported inside loops over
        // items, so the divisor is never zero.
        int progressCount = remote.size() + storedItemsCount;
        List insertList = new LinkedList();
        List removeList = new LinkedList();
               
        if (identifiersList != null && identifiersList.size() > 0) {
            /*
            * Scenario: Of two sets of identifiers user has provided (remote) and entity in database should
            * have (stored) follow some rules always:
            *
            * 1. If Entity is not in stored ID list, it should be inserted
            * 2. If Entity exists in stored ID list, no operation should be performed
            * 3. If Entity in stored ID list is no longer in remote ID list, it must be deleted
            * 4. If stored ID list is empty, insert everything
            */
            //iterate all content from the remote
            for (Iterator iterator = remote.iterator(); iterator.hasNext(); ) {
                Identifiable item = (Identifiable) iterator.next();
                Object itemId = item.getIdentifier();
                if(!identifiersList.contains(itemId)) {
                    insertList.add(item);
                }
                //remove the processed item
                identifiersList.remove(itemId);
                result.processed++;
                reportProgress(result, callback, progressCount);            
            }
            
            //cleanup
            identifiersList.clear();
        } 
        else {
            for (Iterator iterator = remote.iterator(); iterator.hasNext(); ) {
                Identifiable item = (Identifiable) iterator.next();
                insertList.add(item);
                result.processed++;
                reportProgress(result, callback, progressCount);            
            }
        }
        
        // mark for removal the stored items that are not in the remote content
        if (storedItems.size() > 0) {
            for (Iterator iterator = storedItems.iterator(); iterator.hasNext(); ) {
                Object item = iterator.next();
                removeList.add(item);
                result.processed++;
                reportProgress(result, callback, progressCount);            
            }
        }
               
        //insert data
        if (insertList.size() > 0) {
            result.inserted = insertItems(insertList);
        }
        //remove the data
        if (removeList.size() > 0) {
            result.deleted = deleteItems(removeList);
        }
        return result;
    }
    
    /**
     * Rounds to a whole percent. processed never exceeds progressCount, so the value stays within
     * 0 to 100.
     */
    private static void reportProgress(SyncResult result, StringCallback callback, int progressCount) {
        if (callback != null) {
            callback.onMessage("Updating..." + Math.round(((float) result.processed / progressCount) * 100) + "%");
        }
    }

    public abstract Collection getStoredItems();

    public abstract Collection getRemoteIdentifiers(Collection content);

    public abstract int insertItems(Collection list);

    public abstract int deleteItems(Collection list);

}
