package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Stand-in for the host framework's numbered sub data set: the documents
 * (lines) of a document, numbered from 1, and the set of rows as loaded
 * from the database.
 */
public class KNumberedSubDataSet {

  private final List<KNumberedSubDocument> documents = new ArrayList<KNumberedSubDocument>();
  private final DataSet loaded = new DataSet();

  public KNumberedSubDocument addDocument() {
    KNumberedSubDocument document = new KNumberedSubDocument();
    documents.add(document);
    return document;
  }

  public int countDocuments() {
    return documents.size();
  }

  /** The document of that number, counted from 1. */
  public KNumberedSubDocument at(int number) {
    return documents.get(number - 1);
  }

  /** The set whose child sets are the rows loaded from the database. */
  public DataSet getDataSetAt(int index) {
    return loaded;
  }

  public Enumeration getAllElements() {
    return Collections.enumeration(documents);
  }
}
