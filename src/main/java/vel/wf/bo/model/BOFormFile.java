/*
 * Maps a file attached to a form, kept in WF_BO_FORM_FILE, as a serializable JPA entity holding
 * the file's name, description, size and extension plus a lazy link to its BOForm. Only accessors
 * exist, and the persistence provider fills and writes the fields.
 */
package vel.wf.bo.model;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "WF_BOFormFile")
@Table(name = "WF_BO_FORM_FILE", schema = "wfpdc")
public class BOFormFile implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 187876009L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name="FILE_ID")
	private Long fileId;

	/**
	 * Loaded on first access, which needs an open persistence context; cascade ALL passes persist,
	 * merge and remove from this file on to the referenced form.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinColumn(name = "WF_BO_FORM")
	private BOForm boForm;

	@Column(length = 75, name="FILE_NAME")
	private String fileName;
	@Column(length = 300, name = "FORM_DESC")
	private String fileDecription;
	/**
	 * Integer rather than int, so a file without a recorded size maps to a null column.
	 */
	@Column( name = "FORM_SIZE")
	private Integer fileSize;
	@Column(length = 100, name = "FORM_EXT")
	private String fileExt;

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public BOForm getBoForm() {
		return boForm;
	}

	public void setBoForm(BOForm boForm) {
		this.boForm = boForm;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileDecription() {
		return fileDecription;
	}

	public void setFileDecription(String fileDecription) {
		this.fileDecription = fileDecription;
	}

	public Integer getFileSize() {
		return fileSize;
	}

	public void setFileSize(Integer fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

}
