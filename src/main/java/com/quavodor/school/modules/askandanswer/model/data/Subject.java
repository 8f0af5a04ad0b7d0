package com.quavodor.school.modules.askandanswer.model.data;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.data.Textbook;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a Subject also serializes its Textbook lists, which succeeds only if Textbook is
 * serializable.
 */
public class Subject extends AppData implements Serializable{
    /**
     * Fixed, so compatible field changes keep older serialized copies readable.
     */
    private static final long serialVersionUID = -6582658229327385745L;
    private int id;
    private String name;
    private int hasSynopsis;
    private int hasAccess;
    /**
     * Read and written only through getIsOpen and setIsOpen; there is no getIsFree.
     */
    private int isFree;
    /**
     * Null until setTextbooks is called. The setter keeps the given list itself, so later changes
     * to that list show here.
     */
    private List<Textbook> textbooks;
    private int hasChapterTest;
    private int hasModelTest;
    private int hasLiveTestSeries;
    private int hasTestGenerator;
    /**
     * The three boolean flags here each have both a boolean isHas getter and an int getHas getter.
     */
    private boolean hasRevisionNotes;
    private boolean hasNcertSolution;
    private boolean hasStudyMaterial;
    /**
     * Independent of TextBookSolutions: setting either one leaves the other unchanged.
     */
    private int hasTextBookSolutions;
    private int hasBoardPaper;
	/**
	 * Capitalised field; setTextBookSolutions assigns it without this since the parameter has
	 * another name.
	 */
	private List<Textbook> TextBookSolutions;
    
	/**
	 * @return the hasChapterTest
	 */
	public int getHasChapterTest() {
		return hasChapterTest;
	}

	/**
	 * @param hasChapterTest the hasChapterTest to set
	 */
	public void setHasChapterTest(int hasChapterTest) {
		this.hasChapterTest = hasChapterTest;
	}

	/**
	 * @return the hasModelTest
	 */
	public int getHasModelTest() {
		return hasModelTest;
	}

	/**
	 * @param hasModelTest the hasModelTest to set
	 */
	public void setHasModelTest(int hasModelTest) {
		this.hasModelTest = hasModelTest;
	}

	/**
	 * @return the hasLiveTestSeries
	 */
	public int getHasLiveTestSeries() {
		return hasLiveTestSeries;
	}

	/**
	 * @param hasLiveTestSeries the hasLiveTestSeries to set
	 */
	public void setHasLiveTestSeries(int hasLiveTestSeries) {
		this.hasLiveTestSeries = hasLiveTestSeries;
	}

	/**
	 * @return the hasTestGenerator
	 */
	public int getHasTestGenerator() {
		return hasTestGenerator;
	}

	/**
	 * @param hasTestGenerator the hasTestGenerator to set
	 */
	public void setHasTestGenerator(int hasTestGenerator) {
		this.hasTestGenerator = hasTestGenerator;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the hasSynopsis
	 */
	public int getHasSynopsis() {
		return hasSynopsis;
	}

	/**
	 * @param hasSynopsis the hasSynopsis to set
	 */
	public void setHasSynopsis(int hasSynopsis) {
		this.hasSynopsis = hasSynopsis;
	}

	/**
	 * @return the hasAccess
	 */
	public int getHasAccess() {
		return hasAccess;
	}

	/**
	 * @param hasAccess the hasAccess to set
	 */
	public void setHasAccess(int hasAccess) {
		this.hasAccess = hasAccess;
	}

	/**
	 * @return the isOpen
	 */
	public int getIsOpen() {
		// Returns isFree under the name isOpen.
		return isFree;
	}

	/**
	 * @param isFree the isOpen to set
	 */
	public void setIsOpen(int isFree) {
		this.isFree = isFree;
	}

	/**
	 * @return the textbooks
	 */
	public List<Textbook> getTextbooks() {
		return textbooks;
	}

	/**
	 * @param textbooks the textbooks to set
	 */
	public void setTextbooks(List<Textbook> textbooks) {
		this.textbooks = textbooks;
	}

	/**
	 * @return the hasRevisionNotes
	 */
	public boolean isHasRevisionNotes() {
		return hasRevisionNotes;
	}

	/**
	 * @param hasRevisionNotes the hasRevisionNotes to set
	 */
	public void setHasRevisionNotes(boolean hasRevisionNotes) {
		this.hasRevisionNotes = hasRevisionNotes;
	}

	/**
	 * @return the hasNcertSolution
	 */
	public boolean isHasNcertSolution() {
		return hasNcertSolution;
	}

	/**
	 * @param hasNcertSolution the hasNcertSolution to set
	 */
	public void setHasNcertSolution(boolean hasNcertSolution) {
		this.hasNcertSolution = hasNcertSolution;
	}

	/**
	 * @return the hasStudyMaterial
	 */
	public boolean isHasStudyMaterial() {
		return hasStudyMaterial;
	}

	/**
	 * @param hasStudyMaterial the hasStudyMaterial to set
	 */
	public void setHasStudyMaterial(boolean hasStudyMaterial) {
		this.hasStudyMaterial = hasStudyMaterial;
	}
	/**
	 * @return the hasStudyMaterial
	 */
	public int getHasStudyMaterial() {
		// Int form of hasStudyMaterial: 1 when true, 0 when false, matching the int type of the
		// other has flags.
		if(hasStudyMaterial){
			return 1;
		}else{
			return 0;
		}
	}
	
	public int getHasNcertSolution() {
		// 1 when hasNcertSolution is true, otherwise 0.
		if(hasNcertSolution){
			return 1;
		}else{
			return 0;
		}
	}

	public int getHasRevisionNotes() {
		// 1 when hasRevisionNotes is true, otherwise 0. Set the flag only through the boolean
		// setter.
		if(hasRevisionNotes){
			return 1;
		}else{
			return 0;
		}
	}

    public int getHasTextBookSolutions() {
        return hasTextBookSolutions;
    }

    public void setHasTextBookSolutions(int hasTextBookSolutions) {
        this.hasTextBookSolutions = hasTextBookSolutions;
    }

	public List<Textbook> getTextBookSolutions() {
		return TextBookSolutions;
	}

	public void setTextBookSolutions(List<Textbook> textBookList) {
		TextBookSolutions = textBookList;
	}

    /**
     * @return the hasBoardPaper
     */
    public int getHasBoardPaper() {
        return hasBoardPaper;
    }

    /**
     * @param hasBoardPaper the hasBoardPaper to set
     */
    public void setHasBoardPaper(int hasBoardPaper) {
        this.hasBoardPaper = hasBoardPaper;
    }

}
