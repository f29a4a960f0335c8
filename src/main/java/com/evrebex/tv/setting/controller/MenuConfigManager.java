/*
 * Holds the settings menu configuration as a lazily created singleton. init asks the TV service
 * for its API asynchronously; once the service connects, the callback loads a menu tree, an option
 * config and a properties file. Each file is read from the service's config directory when present
 * there, and otherwise from the app assets. The menu tree is parsed recursively into MenuInfo
 * nodes under a root node, and every node is also indexed by id in a flat map. Element instances
 * are built by reflection from a class named after the id, cached through soft references and
 * purged via a reference queue.
 */
package com.evrebex.tv.setting.controller;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.model.MenuInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 
 * This class used to control manage all menu elements.
 *
 * 
 */
public class MenuConfigManager {

    private static final String TAG = "MenuConfigManager";
    /**
     * All three file names are looked up first in the directory reported by the TV service and
     * then in the app assets.
     */
    private static final String MENU_TREE_FILE = "menu_tree.xml";
    private static final String OPTION_CONFIG_FILE = "setting_options_config.xml";
    private static final String PROPERTIES_FILE = "setting.properties";
    /**
     * Package joined with a menu id to form the element class name used in parseMenuElement and
     * getMenuInfoById.
     */
    private static final String DEFAULT_PLUGIN_PKG = "com.evrebex.tv.setting.element";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MenuConfigManager instance = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * constructing an instance.
     */
    public static MenuConfigManager getInstance() {
        if (instance == null) {
            synchronized (MenuConfigManager.class) {
                if (instance == null) {
                    instance = new MenuConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set right after the service request is made, which may be before the callback has loaded
     * anything; until then, lookups find no nodes, options or properties.
     */
    private boolean isInit = false;

    /**
     * Root node with no id of its own; its children are the top-level elements of the menu tree
     * document.
     */
    private MenuInfo mRootMenus;

    private Context mContext;

    /**
     * Root element of the option config document; while it is null, getOptionMap returns an empty
     * map.
     */
    private Element mOptionRootElement;

    /**
     * Parsed nodes by id, plus placeholder nodes added by getMenuInfoById for unknown ids; a later
     * node with the same id replaces an earlier one. It is created by init, so getMenuInfoById and
     * getElementInstance need init to have run first.
     */
    private Map<String, MenuInfo> mMenuInfoMap;

    private Properties mProperties;

    /**
     * ReferenceQueue and HashMap used for managing the new instance of MenuItem
     */
    private ReferenceQueue<Object> mRefQueue;
    /**
     * Element instances by menu id, held softly so the garbage collector may reclaim them;
     * cleanItemCache drops entries whose instance was reclaimed.
     */
    private Map<String, MenuItemReference> mItemRefMap;

    /**
     * @category initialize the menu config manager singleton instance
     * @param context the global context of application
     */
    public void init(Context context) {

        // Only the first call sets up state; later calls change nothing, even when given a
        // different context.
        if (!isInit) {

            mRootMenus = new MenuInfo();
            mMenuInfoMap = new HashMap<String, MenuInfo>();
            mItemRefMap = new HashMap<String, MenuItemReference>();

            mContext = context;
            mProperties = new Properties();
            mRefQueue = new ReferenceQueue<Object>();

            // Loading happens inside the connection callback because the config directory comes
            // from the TV service.
            TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

                @Override
                public void OnConnected(ITvApiManager tvApiManager) {

                    DocumentBuilderFactory factory = null;
                    DocumentBuilder builder = null;

                    try {
                        // read menu Structure
                        InputStream menuStructreXmlIS = null;
                        InputStream optionStructreXmlIs = null;
                        InputStream propIs = null;
                        factory = DocumentBuilderFactory.newInstance();
                        builder = factory.newDocumentBuilder();
                        Document document = null;

                        // Directory where all three files are searched first.
                        String configPath = tvApiManager.getCVTEConfigPath();
                        File menuTreeFile = new File(configPath, MENU_TREE_FILE);
                        if (menuTreeFile.exists()) {
                            Log.d(TAG, "Read menu tree from " + menuTreeFile.getAbsolutePath());
                            try {
                                menuStructreXmlIS = new FileInputStream(menuTreeFile);
                            } catch (FileNotFoundException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Falls back to the bundled asset when the file is absent from the config
                        // directory or could not be opened.
                        if (menuStructreXmlIS == null) {
                            Log.d(TAG, "Read menu tree from the assets folder");
                            try {
                                menuStructreXmlIS = mContext.getAssets().open(MENU_TREE_FILE);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (menuStructreXmlIS != null) {
                            try {
                                // Malformed XML throws SAXException, which the outer handler
                                // catches; that also skips loading the option config and the
                                // properties below.
                                document = builder.parse(menuStructreXmlIS);
                                Element root = document.getDocumentElement();
                                // One recursive pass fills both mRootMenus and mMenuInfoMap.
                                parseMenuElement(root, mRootMenus);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    // Closing in finally releases the stream even when parsing
                                    // throws.
                                    menuStructreXmlIS.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        // read option config
                        File optionFile = new File(configPath, OPTION_CONFIG_FILE);
                        if (optionFile.exists()) {
                            try {
                                optionStructreXmlIs = new FileInputStream(optionFile);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        if (optionStructreXmlIs == null) {
                            try {
                                optionStructreXmlIs = mContext.getAssets().open(OPTION_CONFIG_FILE);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (optionStructreXmlIs != null) {
                            try {
                                // The same builder is reused for the second document; this stream
                                // is closed only when parsing succeeds.
                                document = builder.parse(optionStructreXmlIs);
                                mOptionRootElement = document.getDocumentElement();
                                optionStructreXmlIs.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // read setting.properties config
                        File properitesFile = new File(configPath, PROPERTIES_FILE);
                        if (properitesFile.exists()) {
                            try {
                                propIs = new FileInputStream(properitesFile);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        if (propIs == null) {
                            try {
                                propIs = mContext.getAssets().open(PROPERTIES_FILE);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (propIs != null) {
                            try {
                                // Keys from this file are read through getProperty, for example
                                // reduce_motion_level in TvFragmentManager.
                                mProperties.load(propIs);
                                propIs.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                
            });

            isInit = true;

        }
    }

    /**
     * @param node the information of this menu node
     * @param menuInfo the MenuInfo class component of this node
     * @category to bounded menu element's attributes from the xml item description.
     */
    @SuppressWarnings("unchecked")
    private void parseMenuElement(Element node, MenuInfo menuInfo) {

        // Visits direct children only and recurses into each element, so the XML nesting becomes
        // the MenuInfo parent-child structure; text and comment nodes are skipped.
        NodeList childList = node.getChildNodes();

        if (childList != null) {
            List<MenuInfo> infoList = new ArrayList<MenuInfo>();
            int length = childList.getLength();

            for (int i = 0; i < length; i++) {
                Node child = childList.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {

                    MenuInfo subMenuInfo = new MenuInfo();

                    String menuId = ((Element) child).getAttribute("id");
                    subMenuInfo.setMenuId(menuId);
                    subMenuInfo.setParent(menuInfo);
                    // Only ids beginning with SeekBar read range attributes. A missing or empty
                    // maxValue or minValue becomes -1, for example maxValue="100" with no minValue
                    // gives 100 and -1. A non-numeric value throws NumberFormatException, which
                    // the catch blocks below do not handle.
                    if (menuId.startsWith("SeekBar")) {
                        if (!"".equals(((Element) child).getAttribute("maxValue"))) {
                            subMenuInfo.setMaxValue(Integer.parseInt(((Element) child)
                                    .getAttribute("maxValue")));

                        } else {
                            subMenuInfo.setMaxValue(-1);
                        }

                        if (!"".equals(((Element) child).getAttribute("minValue"))) {
                            subMenuInfo.setMinValue(Integer.parseInt(((Element) child)
                                    .getAttribute("minValue")));
                        } else {
                            subMenuInfo.setMinValue(-1);
                        }

                    }

                    // Bind menu reference class
                    try {
                        // Sections get no element constructor
                        if (!menuId.startsWith("Section")) {
                            // The class name is the id under DEFAULT_PLUGIN_PKG, so id SeekBarX
                            // maps to com.evrebex.tv.setting.element.SeekBarX. That class needs a
                            // (Context) constructor. If either is missing, constructor stays null
                            // and the node is still added.
                            subMenuInfo.constructor = (Constructor<Context>) Class.forName(
                                    DEFAULT_PLUGIN_PKG + "." + menuId).getDeclaredConstructor(
                                    Context.class);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    // The subtree is built before this node is added, so its children are indexed
                    // before the node itself.
                    parseMenuElement((Element) child, subMenuInfo);
                    infoList.add(subMenuInfo);

                    mMenuInfoMap.put(menuId, subMenuInfo);
                }
            }
            // Each call sets the node's child list, with an empty list for a leaf.
            menuInfo.setChildes(infoList);
        }

    }

    /**
     * @param getID the id suffix of the option group.
     * @return the options of the first group whose id ends with the given id.
     * @category fetch the option map of a menu element.
     */
    public Map<String, String> getOptionMap(String getID) {

        // LinkedHashMap keeps the options in the order they appear in the XML.
        Map<String, String> optionMap = new LinkedHashMap<String, String>();
        if (mOptionRootElement != null) {
            NodeList optionList = mOptionRootElement.getChildNodes();
            int length = optionList.getLength();

            for (int i = 0; i < length; i++) {

                Node optionNode = optionList.item(i);

                // Matches by id suffix, so getID Mode matches a group with id PictureMode as well
                // as Mode. Only the first matching group in document order is read.
                if (optionNode.getNodeType() == Node.ELEMENT_NODE
                        && (((Element) optionNode).getAttribute("id")).endsWith(getID)) {

                    NodeList itemList = optionNode.getChildNodes();
                    int itemLength = itemList.getLength();
                    for (int j = 0; j < itemLength; j++) {

                        Node itemNode = itemList.item(j);
                        if (itemNode.getNodeType() == Node.ELEMENT_NODE) {
                            // Key is the option's id attribute; value is the text of its first
                            // child node.
                            optionMap.put(((Element) itemNode).getAttribute("id"), itemNode
                                    .getFirstChild().getNodeValue());
                        }
                    }
                    break;
                }
            }
        }

        return optionMap;
    }

    /**
     * @return the root menu config info when init the MenuConfigManager @category
     * fetch the root menu config info.
     */
    public List<MenuInfo> getRootMenuInfos() {
        // Top-level nodes of the menu tree, read from the root's children.
        return mRootMenus.getChildes();
    }
    
    public MenuInfo getRootMenuInfo() {
        return mRootMenus;
    }

    /**
     * @param getID id of requested menu item info
     * @return the menu config by given id @category fetch the menu config of given id.
     */
    @SuppressWarnings("unchecked")
    public MenuInfo getMenuInfoById(String getID) {

        // For an unknown id that is not a Section id, a placeholder holding only the constructor,
        // or none if lookup fails, is cached. Later calls skip the reflection lookup, and
        // isMenuItemExist then reports true for that id. An unknown Section id returns null.
        if (!mMenuInfoMap.containsKey(getID) && !getID.startsWith("Section")) {
            MenuInfo tmpinfo = new MenuInfo();
            try {
                tmpinfo.constructor = (Constructor<Context>) Class.forName(
                        DEFAULT_PLUGIN_PKG + "." + getID).getDeclaredConstructor(Context.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            mMenuInfoMap.put(getID, tmpinfo);
        }
        return mMenuInfoMap.get(getID);
    }

    /**
     * @param id id of requested menu item info
     * @return true if existed, otherwise false
     * @category check whether the menu information is existed.
     */
    public boolean isMenuItemExist(String id) {

        // Also false before init, when the map does not exist yet.
        return mMenuInfoMap != null && mMenuInfoMap.containsKey(id);
    }

    /**
     * @param id id of requested menu item which is related instance object
     * @return an instance of given id menu item
     * @category fetch an instance of given id menu item.
     */
    public Object getElementInstance(String id) {
        Object thisItem = null;
        // Purges reclaimed entries before the cache lookup.
        cleanItemCache();
        // May add a placeholder node when the id is absent from the tree.
        MenuInfo info = getMenuInfoById(id);

        // A reference may already be cleared without being queued yet; get then returns null and a
        // new instance is built below.
        if (mItemRefMap.containsKey(id))
            thisItem = mItemRefMap.get(id).get();

        // No instance is built when there is no constructor, as for Section ids or when the class
        // or its (Context) constructor could not be found, so null is returned.
        if (thisItem == null && info != null && info.constructor != null) {
            try {

                // Every element is built with the context given to init.
                thisItem = info.constructor.newInstance(mContext);

                // Registering with mRefQueue lets cleanItemCache find this entry by its key once
                // the instance is reclaimed.
                MenuItemReference referenceObj = new MenuItemReference(thisItem, mRefQueue);
                referenceObj.key = id;

                mItemRefMap.put(id, referenceObj);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return thisItem;
    }

    /**
     * @param id id of requested menu item info
     * @return the maxValue of current element
     */
    public int getMaxValueOfElement(String id) {
        // Non-SeekBar ids give -1 without consulting the map; an unknown SeekBar id gets a
        // placeholder node whose value comes from MenuInfo's default.
        if (id.startsWith("SeekBar")) {
            MenuInfo info = getMenuInfoById(id);
            return info != null ? info.getMaxValue() : -1;
        }
        return -1;
    }

    /**
     * @param id id of requested menu item info
     * @return the minValue of current element
     */
    public int getMinValueOfElement(String id) {
        // Same lookup as getMaxValueOfElement, for the minimum.
        if (id.startsWith("SeekBar")) {
            MenuInfo info = getMenuInfoById(id);
            return info != null ? info.getMinValue() : -1;
        }
        return -1;
    }

    /**
     * @category clean all references of item instance recycled by system
     * @function clean the references of used item instances
     */
    private void cleanItemCache() {
        MenuItemReference ref = null;
        // Drains every queued reference and removes the map entry named by its key.
        while ((ref = (MenuItemReference) mRefQueue.poll()) != null) {
            mItemRefMap.remove(ref.key);
        }
    }

    /**
     * @param key key word of property
     * @param defValue default value of this property
     * @return property value
     */
    public String getProperty(String key, String defValue) {
        // Returns defValue before init or when the key is missing from the loaded file.
        return mProperties != null ? mProperties.getProperty(key, defValue) : defValue;
    }

    /**
     * Soft reference that also records the menu id it was cached under.
     */
    class MenuItemReference extends SoftReference<Object> {

        public String key;

        public MenuItemReference(Object item, ReferenceQueue<Object> queue) {
            super(item, queue);
        }

    }

}
