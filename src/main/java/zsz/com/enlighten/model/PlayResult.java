/*
 * Holds one play record: an id, a creation date kept as a string, smile and pentagon counts, and a
 * type id. Each field has a plain getter and setter, with no validation, and defaults to zero or
 * null.
 */
package zsz.com.enlighten.model;

public class PlayResult {

	private int resultid;
	private String createdate;
	private int smilecount;
	private int pentagoncount;
	private int typeid;
	
	public int getResultid() {
		return resultid;
	}
	public void setResultid(int resultid) {
		this.resultid = resultid;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public int getSmilecount() {
		return smilecount;
	}
	public void setSmilecount(int smilecount) {
		this.smilecount = smilecount;
	}
	public int getPentagoncount() {
		return pentagoncount;
	}
	public void setPentagoncount(int pentagoncount) {
		this.pentagoncount = pentagoncount;
	}
	public int getTypeid() {
		return typeid;
	}
	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
}
