/*
 * Keeps one registry of lifecycle components, each stored under a small integer key, and passes
 * every lifecycle call on to them. getInstance fills the singleton with new component objects and
 * records them in registration order. start runs each enabled component's start in that order and
 * saves the reverse order; stop walks that saved list, then empties the registry and clears the
 * initialized flag, so the next getInstance builds a new set. Each call to a single component has
 * its own try block, so a failing component is reported and the others still run.
 */
package com.cyvotia.app354688;

import android.content.Context;

import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.lifecycle.AdComponent;
import com.cyvotia.app354688.lifecycle.CompatComponent;
import com.cyvotia.app354688.lifecycle.ConfigComponent;
import com.cyvotia.app354688.lifecycle.ConnectivityComponent;
import com.cyvotia.app354688.lifecycle.DatabaseComponent;
import com.cyvotia.app354688.lifecycle.DisplayComponent;
import com.cyvotia.app354688.lifecycle.FeedComponent;
import com.cyvotia.app354688.lifecycle.FlurryComponent;
import com.cyvotia.app354688.lifecycle.ImageComponent;
import com.cyvotia.app354688.lifecycle.Lifecycle;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.lifecycle.MessageComponent;
import com.cyvotia.app354688.lifecycle.NavigationComponent;
import com.cyvotia.app354688.lifecycle.SessionComponent;
import com.cyvotia.app354688.lifecycle.ViewComponent;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ModuleRegistry implements Lifecycle {

	/**
	 * Created when the class loads; the constructor leaves it empty and getInstance fills it.
	 */
	private static ModuleRegistry instance = new ModuleRegistry();
	/**
	 * Used only to look up a component by key; lifecycle calls follow startedModules, not this
	 * sorted order.
	 */
	private Map modules = new TreeMap();
	/**
	 * Components in registration order, which is the order used by start and all on* callbacks;
	 * database is registered before message even though its key is larger.
	 */
	private List startedModules = Collections.synchronizedList(new LinkedList());
	/**
	 * Reverse of startedModules, rebuilt at the top of start and walked by stop.
	 */
	private List destroyOrder = Collections.synchronizedList(new LinkedList());
	/**
	 * True once getInstance has registered every component; stop clears it, so the next
	 * getInstance registers new component objects.
	 */
	private boolean initialized = false;
	
	/**
	 * Keys run from 10 to 140 in steps of 10; each typed getter below reads exactly one of them.
	 */
	public static int loggerKey = 10;
	private static int displayKey = 20;
	private static int configKey = 30;
	private static int compatKey = 40;
	private static int imageKey = 50;
	private static int messageKey = 60;
	private static int navigationKey = 70;
	private static int adKey = 80;
	private static int flurryKey = 90;
	private static int viewKey = 100;
	private static int sessionKey = 110;
	private static int connectivityKey = 120;
	private static int databaseKey = 130;
	private static int feedKey = 140;

	private ModuleRegistry(){
		
		
	}
	
	/**
	 * The first call, and the first call after stop, registers one new object for each of the 14
	 * component types. Example: after stop, getInstance().getLogger() returns a different
	 * LoggerComponent than it did before.
	 */
	public static ModuleRegistry getInstance(){
		
		if(!instance.initialized){
			
			instance.register(loggerKey, new LoggerComponent());
			instance.register(displayKey, new DisplayComponent());
			instance.register(configKey, new ConfigComponent());
			instance.register(compatKey, new CompatComponent());
			instance.register(imageKey, new ImageComponent());
			instance.register(databaseKey, new DatabaseComponent());
			instance.register(messageKey, new MessageComponent());
			instance.register(navigationKey, new NavigationComponent());
			instance.register(adKey, new AdComponent());
			instance.register(flurryKey, new FlurryComponent());
			instance.register(viewKey, new ViewComponent());
			instance.register(sessionKey, new SessionComponent());
			instance.register(connectivityKey, new ConnectivityComponent());
			instance.register(feedKey, new FeedComponent());
			
			instance.initialized = true;
		}
		
		return instance;
	}
	
	/**
	 * The registry itself is always active.
	 */
	@Override
	public final boolean isEnabled(){
		return true;
	}
	
	public final LoggerComponent getLogger(){
		return (LoggerComponent)getModule(loggerKey);
	}
	
	public final DisplayComponent getDisplay(){
		return (DisplayComponent)getModule(displayKey);
	}
	
	public final ConfigComponent getConfig(){
		return (ConfigComponent)getModule(configKey);
	}
	
	public final CompatComponent getCompat(){
		return (CompatComponent)getModule(compatKey);
	}
	
	public final ImageComponent getImage(){
		return (ImageComponent)getModule(imageKey);
	}
	
	public final MessageComponent getMessage(){
		return (MessageComponent)getModule(messageKey);
	}
	
	public final NavigationComponent getNavigation(){
		return (NavigationComponent)getModule(navigationKey);
	}
	
	public final AdComponent getAd(){
		return (AdComponent)getModule(adKey);
	}
	
	public final FlurryComponent getFlurry(){
		return (FlurryComponent)getModule(flurryKey);
	}
	
	public final ViewComponent getView(){
		return (ViewComponent)getModule(viewKey);
	}
	
	public final ConnectivityComponent getConnectivity(){
		return (ConnectivityComponent)getModule(connectivityKey);
	}
	
	public final DatabaseComponent getDatabase(){
		return (DatabaseComponent)getModule(databaseKey);
	}
	
	public final FeedComponent getFeed(){
		return (FeedComponent)getModule(feedKey);
	}
	
	/**
	 * Registering the same key twice would replace the map entry but keep both objects in
	 * startedModules, so both would receive lifecycle calls.
	 */
	private void register(int key, Lifecycle module){
		modules.put(key, module);
		startedModules.add(module);
	}
	
	/**
	 * Returns null when nothing is stored under key, for example on a reference held across stop;
	 * the typed getters then return null as well.
	 */
	public final Lifecycle getModule(int key){
		return (Lifecycle)modules.get(key);
	}
	
	@Override
	public final synchronized void start(Context context){
		
		// Example: registration runs from logger to feed, so stop later runs from feed back to
		// logger.
		destroyOrder.clear();
		destroyOrder.addAll(startedModules);
		Collections.reverse(destroyOrder);
		
		for(Iterator itr = startedModules.iterator(); itr.hasNext();){
			Lifecycle module = (Lifecycle)itr.next();
			
			// An exception from one component is reported through ErrorReporter, and the loop
			// moves on to the next component.
			try {
				if(module.isEnabled()){
					LoggerComponent.getLogger().info("Creating " + module.getClass().getSimpleName());

					module.start(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
		
		LoggerComponent.getLogger().info("System Manager Created");
	}

	@Override
	public final synchronized void stop(Context context){
		
		// If start has never run, this list is empty and no component's stop is called.
		for(Iterator itr = destroyOrder.iterator(); itr.hasNext();){
			
			Lifecycle module = (Lifecycle)itr.next();
			try {
				if(module.isEnabled()){
					LoggerComponent.getLogger().info("Destroying " + module.getClass().getSimpleName());

					module.stop(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
		
		// Emptying both collections and clearing the flag is what makes the next getInstance
		// rebuild every component.
		modules.clear();
		startedModules.clear();
		
		instance.initialized = false;
		
		LoggerComponent.getLogger().info("System Manager Destroyed");
	}

	@Override
	public final synchronized void onCreate(Context context) {

		// Visits components in registration order, not the reversed order that stop uses, and
		// skips disabled components.
		for(Iterator itr = startedModules.iterator(); itr.hasNext();){
			Lifecycle module = (Lifecycle)itr.next();
			
			try {
				if(module.isEnabled()){
					module.onCreate(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}
	
	@Override
	public final synchronized void onDestroy(Context context) {
		
		for(Iterator itr = startedModules.iterator(); itr.hasNext();){
			Lifecycle module = (Lifecycle)itr.next();
			
			try {
				if(module.isEnabled()){
					module.onDestroy(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}
	
	@Override
	public final synchronized void onResume(Context context){
		
		for(Iterator itr = startedModules.iterator(); itr.hasNext();){
			Lifecycle module = (Lifecycle)itr.next();
			
			try {
				if(module.isEnabled()){
					module.onResume(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			} 
		}
	}

	@Override
	public final synchronized void onPause(Context context){
		
		for(Iterator itr = startedModules.iterator(); itr.hasNext();){
			Lifecycle module = (Lifecycle)itr.next();
			
			try {
				if(module.isEnabled()){
					module.onPause(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			} 
		}
	}
}
