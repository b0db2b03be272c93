package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;

public class UpdateCatalog {    
    /** database items, keyed by file name */
    private Hashtable dbItems = new Hashtable();
    /** core items, keyed by file name */
    private Hashtable coreItems = new Hashtable();
    /** message items */
    private Vector messageItems = new Vector();
    private int revision = 1;

    /**
     * Shared by construction and saving; as an instance field it is set before the constructor
     * body runs, which relies on it to build the empty document.
     */
    private DocumentFactory documentFactory = DocumentFactory.getInstance();
    
    /** constants */    
    private static String rootElementName = "\u44f9\u44fb\u44ee\u44fb\u44f6\u44f5\u44fd";
    private static String nullDocumentMessage = "\u44ce\u44f2\u44ff\u44ba\u44f9\u44fb\u44ee\u44fb\u44f6\u44f5\u44fd\u44ba\u44fe\u44f5\u44f9\u44ef\u44f7\u44ff\u44f4\u44ee\u44ba\u44f3\u44e9\u44ba\u44f7\u44f3\u44e9\u44e9\u44f3\u44f4\u44fd";

    private static String dbItemsElement = "\u44fe\u44fb\u44ee\u44fb\u44f8\u44fb\u44e9\u44ff\u44e9";
    private static String dbItemElement = "\u44fe\u44fb\u44ee\u44fb\u44f8\u44fb\u44e9\u44ff";
    private static String nameAttribute = "\u44f4\u44fb\u44f7\u44ff";
    private static String fileNameAttribute = "\u44fc\u44f3\u44f6\u44ff";
    private static String sizeAttribute = "\u44e9\u44f3\u44e0\u44ff";
    private static String entriesAttribute = "\u44ff\u44f4\u44ee\u44e8\u44f3\u44ff\u44e9";
    private static String dateAttribute = "\u44fe\u44fb\u44ee\u44ff";
    private static String commentAttribute = "\u44f9\u44f5\u44f7\u44f7\u44ff\u44f4\u44ee";
    private static String shaAttribute = "\u44e9\u44f2\u44fb\u44ab";
    private static String urlElement = "\u44ef\u44e8\u44f6";
    private static String dbParseError = "\u44db\u44ba\u44fe\u44fb\u44ee\u44fb\u44f8\u44fb\u44e9\u44ff\u44ba\u44f3\u44ee\u44ff\u44f7\u44ba\u44f5\u44fc\u44ba\u44ee\u44f2\u44ff\u44ba\u44f9\u44fb\u44ee\u44fb\u44f6\u44f5\u44fd\u44ba\u44f3\u44e9\u44ba\u44f3\u44f4\u44f9\u44f5\u44f7\u44ea\u44f6\u44ff\u44ee\u44ff";

    private static String coreItemsElement = "\u44f9\u44f5\u44e8\u44ff";
    private static String coreParseError = "\u44db\u44ba\u44f9\u44f5\u44e8\u44ff\u44ba\u44f3\u44ee\u44ff\u44f7\u44ba\u44f5\u44fc\u44ba\u44ee\u44f2\u44ff\u44ba\u44f9\u44fb\u44ee\u44fb\u44f6\u44f5\u44fd\u44ba\u44f3\u44e9\u44ba\u44f3\u44f4\u44f9\u44f5\u44f7\u44ea\u44f6\u44ff\u44ee\u44ff";

    private static String messagesElement = "\u44f7\u44ff\u44e9\u44e9\u44fb\u44fd\u44ff\u44e9";
    private static String messageElement = "\u44f7\u44ff\u44e9\u44e9\u44fb\u44fd\u44ff";
    private static String timeAttribute = "\u44ee\u44f3\u44f7\u44ff";
    private static String titleAttribute = "\u44ee\u44f3\u44ee\u44f6\u44ff";
    private static String messageParseError = "\u44db\u44ba\u44f7\u44ff\u44e9\u44e9\u44fb\u44fd\u44ff\u44ba\u44f5\u44fc\u44ba\u44ee\u44f2\u44ff\u44ba\u44f9\u44fb\u44ee\u44fb\u44f6\u44f5\u44fd\u44ba\u44f3\u44e9\u44ba\u44f3\u44f4\u44f9\u44f5\u44f7\u44ea\u44f6\u44ff\u44ee\u44ff";

    static {
        // Static initializers run in textual order, so every literal above is already assigned
        // when this block replaces it with the output of decryptString; each constant is therefore
        // ready before any instance is built.
        rootElementName = UpdateCatalog.decryptString(rootElementName);
        nullDocumentMessage = UpdateCatalog.decryptString(nullDocumentMessage);
        // database related constants
        dbItemsElement = UpdateCatalog.decryptString(dbItemsElement);
        dbItemElement = UpdateCatalog.decryptString(dbItemElement);
        nameAttribute = UpdateCatalog.decryptString(nameAttribute);
        fileNameAttribute = UpdateCatalog.decryptString(fileNameAttribute);
        sizeAttribute = UpdateCatalog.decryptString(sizeAttribute);
        entriesAttribute = UpdateCatalog.decryptString(entriesAttribute);
        dateAttribute = UpdateCatalog.decryptString(dateAttribute);
        commentAttribute = UpdateCatalog.decryptString(commentAttribute);
        shaAttribute = UpdateCatalog.decryptString(shaAttribute);
        urlElement = UpdateCatalog.decryptString(urlElement);
        dbParseError = UpdateCatalog.decryptString(dbParseError);
        // core items related constants
        coreItemsElement = UpdateCatalog.decryptString(coreItemsElement);
        coreParseError = UpdateCatalog.decryptString(coreParseError);
        // messages related constants
        messagesElement = UpdateCatalog.decryptString(messagesElement);
        messageElement = UpdateCatalog.decryptString(messageElement);
        timeAttribute = UpdateCatalog.decryptString(timeAttribute);
        titleAttribute = UpdateCatalog.decryptString(titleAttribute);
        messageParseError = UpdateCatalog.decryptString(messageParseError);
    }

    public UpdateCatalog() {
        // Delegates with null, which the next constructor turns into an empty catalog.
        this(null);
    }

    public UpdateCatalog(Document document) {
        // initializes catalog with an empty document, without warning
        if (document == null) {
            // A root element with no child sections makes every loader find nothing, leaving all
            // three collections empty.
            document = documentFactory.createDocument(
                documentFactory.createElement(rootElementName));
        }

        loadFrom(document);
    }

    private void loadFrom(Document document) {
        if (document == null) {
            // Rejects a missing document up front with nullDocumentMessage instead of failing
            // inside one of the loaders.
            throw new NullPointerException(nullDocumentMessage);
        }

        // Each loader replaces its collection with a new one, so loading discards whatever the
        // catalog held before rather than merging.
        loadDbItems(document);
        loadCoreItems(document);
        loadMessageItems(document);
    }

    private void loadDbItems(Document document) {
        // Replaced first, so an absent section still leaves an empty table rather than stale
        // items.
        dbItems = new Hashtable();

        // find all db items
        Element dbItemsRoot = document.getRootElement().element(dbItemsElement);
        // No section element means no database items; this is not treated as an error.
        if (dbItemsRoot == null) {
          return;
        }
        Iterator dbItemsIt = dbItemsRoot.elementIterator(dbItemElement);
        if (dbItemsIt == null) {
            return;
        }

        while (dbItemsIt.hasNext()) {
            try {
                PackItem pack = new PackItem();
                Element dbItem = (Element) dbItemsIt.next();

                // load the dbItem
                pack.setName(dbItem.attribute(nameAttribute).getText());
                pack.setFileName(dbItem.attribute(fileNameAttribute).getText());
                pack.setFileSize(new Long(dbItem.attribute(sizeAttribute).getText()));
                // The entries count is kept as text, so it is not checked as a number.
                pack.setEntriesNumber(dbItem.attribute(entriesAttribute).getText());
                pack.setCreateDate(new Long(dbItem.attribute(dateAttribute).getText()));
                pack.setComment(dbItem.attribute(commentAttribute).getText());
                pack.setSHA(dbItem.attribute(shaAttribute).getText());

                // retrieve urls
                Iterator urlsIt = dbItem.elementIterator(urlElement);
                if ((urlsIt == null) || (!urlsIt.hasNext())) {
                  continue;
                }

                while (urlsIt.hasNext()) {
                  // Each url child contributes its text, in document order.
                  pack.addURL(((Element) urlsIt.next()).getText());
                }

                // finally add item to hashtable
                dbItems.put(pack.getFileName(), pack);
            } catch (NullPointerException | NumberFormatException e) {
                // Prints the message and moves on to the next element, so the item being built is
                // discarded.
                System.out.println(dbParseError);
            }
        }
    }

    private void loadCoreItems(Document document) {
        coreItems = new Hashtable();

        Element coreItemsRoot = document.getRootElement().element(coreItemsElement);
        if (coreItemsRoot == null) {
          return;
        }
        // Core entries use the fileNameAttribute constant as their element name and keep the file
        // name in nameAttribute; saveCoreItems uses the same pair, so load and save stay matched.
        Iterator coreItemsIt = coreItemsRoot.elementIterator(fileNameAttribute);
        if (coreItemsIt == null) {
            return;
        }

        while (coreItemsIt.hasNext()) {
            try {
                CoreItem coreItem = new CoreItem();
                Element coreItemElement = (Element) coreItemsIt.next();

                // load the coreItem
                coreItem.setFileName(coreItemElement.attribute(nameAttribute).getText());
                coreItem.setFileSize(new Long(coreItemElement.attribute(sizeAttribute).getText()));
                coreItem.setSHA(coreItemElement.attribute(shaAttribute).getText());
                coreItem.setComment(coreItemElement.attribute(commentAttribute).getText());
                coreItem.setCreateDate(new Long(coreItemElement.attribute(dateAttribute).getText()));

                // retrieve urls
                Iterator urlsIt = coreItemElement.elementIterator(urlElement);
                if ((urlsIt == null) || (!urlsIt.hasNext())) {
                  continue;
                }

                while (urlsIt.hasNext()) {
                  coreItem.addURL(((Element) urlsIt.next()).getText());
                }

                // finally add item to hashtable 
                coreItems.put(coreItem.getFileName(), coreItem);
            } catch (NullPointerException | NumberFormatException e) {
                // Same per-element recovery as for database items: report and skip.
                System.out.println(coreParseError);
            }
        }
    }

    private void loadMessageItems(Document document) {
        // Unlike the two tables, messages keep document order and may repeat.
        messageItems = new Vector();

        Element messagesRoot = document.getRootElement().element(messagesElement);
        if (messagesRoot == null) {
          return;
        }
        Iterator messageItemsIt = messagesRoot.elementIterator(messageElement);
        if (messageItemsIt == null) {
            return;
        }

        while (messageItemsIt.hasNext()) {
            try {
                MessageItem messageItem = new MessageItem();
                Element messageItemElement = (Element) messageItemsIt.next();

                // load the messageItem
                messageItem.setTime(Long.parseLong(messageItemElement.attribute(timeAttribute).getText()));
                messageItem.setTitle(messageItemElement.attribute(titleAttribute).getText());
                messageItem.setMessage(messageItemElement.getText());                

                // add it to vector
                messageItems.add(messageItem);
            } catch (NullPointerException | NumberFormatException e) {
                System.out.println(messageParseError);
            }
        }
    }

    public Document toDocument() {
        // Always starts from a fresh root, so repeated calls give independent documents.
        Document document = documentFactory.createDocument(
            documentFactory.createElement(rootElementName));

        // Section order here fixes the order of child elements under the root; the loaders look
        // sections up by name, so they do not depend on it.
        saveDbItems(document);
        saveCoreItems(document);
        saveMessageItems(document);

        return document;
    }

    private void saveDbItems(Document document) {
        // An empty table writes no section at all, which loadDbItems reads back as an empty table.
        if ((dbItems == null) || (dbItems.size() <= 0)) {
            return;
        }

        Element dbItemsRoot = documentFactory.createElement(dbItemsElement);
        document.getRootElement().add(dbItemsRoot);

        // Hashtable enumeration order is unspecified, so element order in the output may differ
        // from insertion or load order.
        Enumeration dbItemsEnum = dbItems.elements();
        while (dbItemsEnum.hasMoreElements()) {
            PackItem pi = (PackItem) dbItemsEnum.nextElement();
            Element packElement = documentFactory.createElement(dbItemElement);

            packElement.addAttribute(nameAttribute, pi.getName());
            // Size and date are written via toString, and the loader must be able to parse that
            // text back as a long.
            packElement.addAttribute(sizeAttribute, pi.getFileSize().toString());
            packElement.addAttribute(fileNameAttribute, pi.getFileName());
            packElement.addAttribute(entriesAttribute, pi.getEntriesNumber());
            packElement.addAttribute(dateAttribute, pi.getCreateDate().toString());
            packElement.addAttribute(commentAttribute, pi.getComment());
            packElement.addAttribute(shaAttribute, pi.getSHA());

            Vector urls = pi.getURLs();
            if ((urls == null) || (urls.size() <= 0)) {
                continue;
            }

            Iterator urlsIt = urls.iterator();
            while (urlsIt.hasNext()) {
                Element url = documentFactory.createElement(urlElement);
                // Each URL becomes one url child holding its toString text.
                url.setText(urlsIt.next().toString());

                packElement.add(url);
            }

            dbItemsRoot.add(packElement);
        }
    }

    private void saveCoreItems(Document document) {
        if ((coreItems == null) || (coreItems.size() <= 0)) {
            return;
        }

        Element coreItemsRoot = documentFactory.createElement(coreItemsElement);
        document.getRootElement().add(coreItemsRoot);

        Enumeration coreItemsEnum = coreItems.elements();
        while (coreItemsEnum.hasMoreElements()) {
            CoreItem ci = (CoreItem) coreItemsEnum.nextElement();
            Element coreItemElement = documentFactory.createElement(fileNameAttribute);

            coreItemElement.addAttribute(nameAttribute, ci.getFileName());
            coreItemElement.addAttribute(sizeAttribute, ci.getFileSize().toString());
            coreItemElement.addAttribute(shaAttribute, ci.getSHA());
            coreItemElement.addAttribute(dateAttribute, ci.getCreateDate().toString());
            coreItemElement.addAttribute(commentAttribute, ci.getComment());

            Vector urls = ci.getURLs();
            if ((urls == null) || (urls.size() <= 0)) {
                continue;
            }

            Iterator urlsIt = urls.iterator();
            while (urlsIt.hasNext()) {
                Element url = documentFactory.createElement(urlElement);
                url.setText(urlsIt.next().toString());

                coreItemElement.add(url);
            }

            coreItemsRoot.add(coreItemElement);
        }
    }

    private void saveMessageItems(Document document) {
        // An empty vector writes no messages section.
        if ((messageItems == null) || (messageItems.size() <= 0)) {
            return;
        }

        Element messagesRoot = documentFactory.createElement(messagesElement);
        document.getRootElement().add(messagesRoot);

        Iterator messageItemsIt = messageItems.iterator();
        while (messageItemsIt.hasNext()) {
            MessageItem mi = (MessageItem) messageItemsIt.next();
            Element messageItemElement = documentFactory.createElement(messageElement);

            // Time is written as decimal text, the form loadMessageItems parses with
            // Long.parseLong; the body goes into the element text.
            messageItemElement.addAttribute(timeAttribute, Long.toString(mi.getTime()));
            messageItemElement.addAttribute(titleAttribute, mi.getTitle());
            messageItemElement.setText(mi.getMessage());

            messagesRoot.add(messageItemElement);
        }
    }

    public Hashtable getDBItems() {
        return dbItems;
    }

    public void addDBItem(PackItem item) {
        // Replaces any item with the same file name; a null file name makes Hashtable throw
        // NullPointerException, which is not caught here.
        dbItems.put(item.getFileName(), item);
    }

    public void addCoreItem(CoreItem item) {
        coreItems.put(item.getFileName(), item);
    }

    public void addMessageItem(MessageItem item) {
        messageItems.add(item);
    }

    public Vector getDBItemsAsVector() {
        // Copies the values into a new Vector, so adding or removing entries in it leaves the
        // catalog unchanged, while the items themselves are shared. The order follows Hashtable
        // enumeration and is unspecified.
        Vector items = new Vector();

        Enumeration dbItemsEnum = dbItems.elements();
        while (dbItemsEnum.hasMoreElements()) {
            items.add(dbItemsEnum.nextElement());
        }

        return items;
    }

    public Hashtable getCoreItems() {
        // Live table, like getDBItems.
        return coreItems;
    }

   public Vector getCoreItemsAsVector() {
        // Snapshot of core items, built the same way as getDBItemsAsVector.
        Vector items = new Vector();

        Enumeration coreItemsEnum = coreItems.elements();
        while (coreItemsEnum.hasMoreElements()) {
            items.add(coreItemsEnum.nextElement());
        }

        return items;
    }

    public Vector getMessageItems() {
        return messageItems;
    }    

    /**
     * XORs each character with the key; the char cast keeps the low 16 bits, so output length
     * equals input length. Only the static initializer above calls it.
     */
    private static String decryptString(String str) {
        final int key = 0xffff449a;
        final int strLength = str.length();
        final char[] charArray = new char[strLength];

        for (int i = 0; i < strLength; i++) {
            charArray[i] = (char) (str.charAt(i) ^ key);
        }

        return new String(charArray);
    }
}
